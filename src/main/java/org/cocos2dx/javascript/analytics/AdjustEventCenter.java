/*
 * Sends Adjust milestone events by reading the login bitmask that FirebaseManager builds at
 * startup, so FirebaseManager.init must run first. The two helpers at the end read that mask as
 * binary digits, with the first digit standing for the first login day. The event methods use them
 * to fire only in a given day window or on a given day count. userStartGame also keeps its own
 * once-per-day marker in the same shared preferences.
 */
package org.cocos2dx.javascript.analytics;

import com.belvalin.lib.utils.LogUtils;

import java.util.Date;

import org.cocos2dx.javascript.util.Utils;

public class AdjustEventCenter {
    public static void userFirstPassLevel(int level) {
        // The day helper returns 1 while no day later than the first has a recorded login, so
        // these level events fire only on the first login day.
        if(getUserLoginDayAfterLogin()>1)
            return;
        if (level == 15)
            AdjustManager.instance.event("hgskz6");
        else if (level == 20)
            AdjustManager.instance.event("dbdkbl");
        else if (level == 25)
            AdjustManager.instance.event("59eq8o");
        else if (level == 30)
            AdjustManager.instance.event("yivwwd");
    }

    public static void watchVideoCount(int count) {
        // Same first-day window as userFirstPassLevel; counts not listed here send nothing.
        if(getUserLoginDayAfterLogin()>1)
            return;
        if (count == 5)
            AdjustManager.instance.event("4gbn55");
        else if (count == 7)
            AdjustManager.instance.event("hrqwrt");
        else if (count == 10)
            AdjustManager.instance.event("xnywbl");
        else if (count == 15)
            AdjustManager.instance.event("mep4um");
        else if (count == 20)
            AdjustManager.instance.event("4zea37");
    }

    public static void userStartGame() {
        String lastTime = FirebaseManager.instance.getSharedPreferences().getString("punchCard", "");
        String todayTime = Utils.dateFormat(new Date());
        // The stored punchCard date lets the streak check run at most once per calendar day,
        // however many games start.
        if (lastTime.equals(todayTime))
            return;
        FirebaseManager.instance.setString("punchCard", todayTime);
        int day = getUserContinueLoginDay();
        if (day == 2)
            AdjustManager.instance.event("ui5pms");
        else if (day == 3)
            AdjustManager.instance.event("j6yqux");
        else if (day == 4)
            AdjustManager.instance.event("btvpv7");
    }

    public static void userPurchase() {
        if (FirebaseManager.instance.getString("hasPurchased", "false") == "false") {
            FirebaseManager.instance.setString("hasPurchased", "true");
            AdjustManager.instance.event("tt81on");
        }
        int day = getUserLoginDayAfterLogin();
        if (day == 1)
            AdjustManager.instance.event("ctbeal");
        else if (day == 2)
            AdjustManager.instance.event("uooonj");
        else if (day == 3)
            AdjustManager.instance.event("oq6ojr");
        else if (day == 4)
            AdjustManager.instance.event("skduj9");
        else if (day == 5)
            AdjustManager.instance.event("pdblb2");
        else if (day == 6)
            AdjustManager.instance.event("itw044");
        else if (day == 7)
            AdjustManager.instance.event("lbyprf");
        // This chain runs apart from the one above, so a purchase on day 3 sends both the day-3
        // token and this day-10-or-less token.
        if (day <= 10)
            AdjustManager.instance.event("22x8gc");
        else if (day <= 20)
            AdjustManager.instance.event("r6mvh8");
        else if (day <= 30)
            AdjustManager.instance.event("afkpxq");
    }

    // 计算用户连续签到多少天
    public static int getUserContinueLoginDay() {
        String days3 = FirebaseManager.instance.getUserLoginData()[3];
        // Bit 29 is set on first run and only ever ORed afterwards, so the string has 30 digits
        // and index k stands for day offset k.
        String dayCode = Integer.toBinaryString(Integer.parseInt(days3)); //首次登录日为首位
        LogUtils.Log("days3=" + dayCode);
        int day = 0;
        // Counts leading 1 digits, i.e. consecutive login days from the first one: "1110100..."
        // gives 3, and a gap on the second day stops the count at 1.
        while (day < dayCode.length()) {
            if ("1".compareTo(String.valueOf(dayCode.charAt(day))) == 0)
                day++;
            else break;
        }
        return day;
    }

    // 获取用户登录至今登录多少天
    public static int getUserLoginDayAfterLogin() {
        String days3 = FirebaseManager.instance.getUserLoginData()[3];
        String dayCode = Integer.toBinaryString(Integer.parseInt(days3)); //首次登录日为首位
        // Example: logins on the first and fifth day give "10001000...", lastIndexOf is 4, so the
        // result is 5.
        return dayCode.lastIndexOf("1") + 1; // lastIndexOf("1") + 1 表达的是用户当前登录至今登陆了多少天
    }

}
