/*
 * Checks that MiCore.isPreinstallApp reports false for the game's package when run in
 * Robolectric's Android environment.
 */
package org.cocos2dx.javascript.sdk.mi;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiCoreTest {
    @Test
    public void notPreinstalledWhereTheSystemClassIsAbsent() {
        assertFalse(MiCore.isPreinstallApp("com.kingone.puzzle.bubbleking"));
    }
}
