package org.cocos2dx.javascript.core;

import static org.junit.Assert.*;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.core.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLaterUtilTest {
    static class Call extends Function<Object, Object> {
        volatile Object[] args;
        public Object apply(Object[] argArray) { args = argArray; return null; }
    }

    @Test
    public void callLaterRunsWithArgsAndClearedNever() {
        Call f = new Call();
        Call cleared = new Call();
        Object[] args = {"a", 2};
        CallLaterUtil.callLater(1, cleared, null, "gone");
        CallLaterUtil.clearCallLater("gone");
        CallLaterUtil.callLater(1, f, args);
        assertTrue(AppHost.runUntil(() -> f.args != null, 3000));
        assertSame(args, f.args);
        AppHost.run(1100);
        assertNull(cleared.args);
    }

    @Test
    public void taskTimeoutIsTheKeyedTasksSeconds() {
        CallLaterUtil.callLater(5, new Call(), null, "five");
        assertTrue(CallLaterUtil.getTaskTimeout("five") >= 4);
        assertEquals(0, CallLaterUtil.getTaskTimeout("none"));
        CallLaterUtil.clearCallLater("five");
        assertEquals(0, CallLaterUtil.getTaskTimeout("five"));
    }
}
