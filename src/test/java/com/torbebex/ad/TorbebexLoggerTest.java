/*
 * Checks how TorbebexLogger.createLog decides what to write: nothing while the switch is off, then
 * one Android log line per call, at the Log priority matching its level and in a format set by the
 * log type. With type None it writes nothing at all. reset turns the switch off and restores the
 * Default type after each test, since both settings are static.
 */
package com.torbebex.ad;

import static org.junit.Assert.*;

import android.util.Log;

import com.torbebex.ad.TorbebexLogger.LogLevels;
import com.torbebex.ad.TorbebexLogger.LogTypes;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TorbebexLoggerTest {
    @After
    public void reset() {
        TorbebexLogger.setLogSwitch(false);
        TorbebexLogger.setLogTypes(LogTypes.Default);
    }

    @Test
    public void switchAndTypeDecideTheLineWrittenAtItsLevel() {
        // The switch is off, so this call writes nothing and has no entry among the expected
        // lines.
        TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok");

        TorbebexLogger.setLogSwitch(true);
        // The Default type writes the tag and the method; with an empty method the line is just
        // "T: ".
        TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok");
        TorbebexLogger.createLog(LogLevels.Error, "T", "", "ok");

        TorbebexLogger.setLogTypes(LogTypes.Detail);
        // Detail adds " | " and the message after the method, so Warn gives "T: load | ok"; with
        // an empty method only the message is written, and with an empty message only the method.
        TorbebexLogger.createLog(LogLevels.Warn, "T", "load", "ok");
        TorbebexLogger.createLog(LogLevels.Debug, "T", "", "ok");
        // createLog also returns the line it wrote.
        assertEquals("T: load", TorbebexLogger.createLog(LogLevels.Verbose, "T", "load", ""));

        TorbebexLogger.setLogTypes(LogTypes.None);
        // With type None nothing is written and null is returned.
        assertNull(TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        int[] types = {Log.INFO, Log.ERROR, Log.WARN, Log.DEBUG, Log.VERBOSE};
        String[] lines = {"T: load", "T: ", "T: load | ok", "T: ok", "T: load"};
        assertEquals(lines.length, logs.size());
        for (int i = 0; i < lines.length; i++) {
            assertEquals(types[i], logs.get(i).type);
            assertEquals(lines[i], logs.get(i).msg);
        }
    }
}
