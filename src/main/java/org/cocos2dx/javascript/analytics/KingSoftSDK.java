/*
 * Forwards gameplay, ad, role and payment events to WhaleSDKFactory through an eagerly created
 * shared singleton. Its constructor fills two static label tables, one for tool codes and one for
 * event ids. logEvent, called by FirebaseManager.logEvent, enriches the event map and keeps the
 * latest values in kingInfo. The static click, role-login and recharge methods read kingInfo, so
 * they rely on logEvent having run at least once. Each public method returns at once while
 * AppActivity.DEBUG is true.
 */
package org.cocos2dx.javascript.analytics;

import com.fenredor.data.client.whalesdk.EventInfo;
import com.fenredor.data.client.whalesdk.PayInfo;
import com.fenredor.data.client.whalesdk.RoleInfo;
import com.fenredor.data.client.whalesdk.WhaleSDKFactory;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class KingSoftSDK<T> {

    public static KingSoftSDK instance = new KingSoftSDK();

    /**
     * Created from the first logEvent map and refreshed with each later one.
     */
    public KingSolfInfo kingInfo;
    private T role = null;

    private RoleInfo userRole;
    private static Map<String, String> tools;
    private static Map<String, String> eventName;

    private KingSoftSDK() {
        // Tool codes mapped to Chinese display names; T7 has no entry.
        tools = new HashMap<String, String>();
        tools.put("T0", "炸弹");
        tools.put("T1", "超级换球");
        tools.put("T2", "火箭");
        tools.put("T3", "闪电球");
        tools.put("T4", "万能球");
        tools.put("T5", "彩虹刷");
        tools.put("T6", "风车");
        tools.put("T8", "金币");
        tools.put("T9", "加10步");
        tools.put("T10", "加3步");
        tools.put("T11", "无限体力");

        eventName = new HashMap<String, String>();
        eventName.put("Use_Tool", "道具使用");
        eventName.put("Team_Join", "小队加入");
        eventName.put("Level_Enter", "关卡进入");
        eventName.put("Level_Win", "关卡完成");
        eventName.put("Level_Lose", "关卡失败");
        eventName.put("Team_Chat", "小队聊天");
        eventName.put("ad_show","广告展示");
        eventName.put("Coins_Consume","虚拟币消耗");
        eventName.put("Coins_GET","获得虚拟货币");
    }

    public void logEvent(String eventKey, Map<String, String> value) {
        // In debug builds nothing is sent and the caller's map is left unchanged.
        if (AppActivity.DEBUG)
            return;
        EventInfo evnetInfo = new EventInfo();
        evnetInfo.setEventId(eventKey);
        // Known ids get their label as the description; any other id serves as its own
        // description.
        if (eventName.containsKey(eventKey)) {
            evnetInfo.setEventDesc(eventName.get(eventKey));
        } else {
            evnetInfo.setEventDesc(eventKey);
        }

        // 按事件类型补充目标字段
        if (eventKey.startsWith("Level_")) {
            // Level_ ids copy the level value into missionId, which is null when the map has no
            // level key.
            value.put("missionId", value.get("level"));
        } else if (eventKey.startsWith("T")) {
            // Reached for other ids starting with T, such as Team_Join and Team_Chat.
            value.put("eventTargetId", value.get("teamId"));
        }
        // Both ids are the server UID from FirebaseManager and overwrite any same-named keys in
        // the caller's map.
        value.put("accountId", FirebaseManager.instance.getUID());
        value.put("roleId", FirebaseManager.instance.getUID());
        evnetInfo.setEventBody(value);
        if (kingInfo == null)
            kingInfo = new KingSolfInfo(value);
        else
            kingInfo.setData(value);
        WhaleSDKFactory.instance().onEvent(evnetInfo);
    }

    //廣告点击調用接口
    public static void onClickVideoEvent() {
        if (AppActivity.DEBUG)
            return;
        EventInfo evnetInfo = new EventInfo();
        evnetInfo.setEventId("click_event");
        Map<String, String> ext = new HashMap<String, String>();
        // These values come from the last logged event, held in kingInfo.
        ext.put("cup", instance.kingInfo.cupCount);
        ext.put("eventTargetId", instance.kingInfo.eventTargetId);
        ext.put("eventTargetType", instance.kingInfo.eventTargetType);
        ext.put("eventTargetdesc", instance.kingInfo.eventTargetdesc);
        ext.put("eventAdId", instance.kingInfo.eventAdId);
        evnetInfo.setEventBody(ext);
        WhaleSDKFactory.instance().onEvent(evnetInfo);
    }

    public static void onRoleLogin(String roldId) {
        if (AppActivity.DEBUG)
            return;
        RoleInfo role = new RoleInfo();
        role.setRoleId(roldId);
        role.setRoleName(roldId);
        // Role level is the cup count from the last logged event; the remaining role fields are
        // fixed strings.
        role.setRoleLevel(instance.kingInfo.cupCount);
        role.setRoleVipLevel("50");
        role.setRoleType("roleType");
        role.setServerId("serverId");
        role.setServerName("serverName");
        role.setZoneId("zoneId");
        role.setZoneName("zoneName");
        role.setPartyName("partyName");
        role.setGender("m");
        WhaleSDKFactory.instance().onRoleLogin(role);
    }

    //支付调用接口
    public static void onPayFinish(double money, String gameTradeNo) {
        if (AppActivity.DEBUG)
            return;
        PayInfo payInfo = new PayInfo();
        // Currency is fixed to USD here, unlike rechargeLocalcurrency, which takes it from the
        // caller.
        payInfo.setCurrency("USD");
        payInfo.setGameTradeNo(gameTradeNo);
        payInfo.setMoney(money);
        WhaleSDKFactory.instance().onPayFinish(payInfo);
    }

    //支付调用接口
    public static void rechargeLocalcurrency(String currency,String money,String orderid) {
        if (AppActivity.DEBUG)
            return;
        EventInfo evnetInfo = new EventInfo();
        evnetInfo.setEventId("recharge_localcurrency");
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("cup", instance.kingInfo.cupCount);
        ext.put("currency", currency);
        ext.put("money", money);
        ext.put("orderId", orderid);
        // The channel is fixed, and money is passed on as the caller's string.
        ext.put("rechargechannel", "google play");
        evnetInfo.setEventBody(ext);
        WhaleSDKFactory.instance().onEvent(evnetInfo);
    }
}
