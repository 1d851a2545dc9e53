package com.torbebex.ad;

import static org.junit.Assert.*;

import com.torbebex.ad.TorbebexLogger.LogLevels;
import com.torbebex.ad.TorbebexLogger.LogTypes;

import org.junit.After;
import org.junit.Test;

public class TorbebexLoggerTest {
    @After
    public void reset() {
        TorbebexLogger.setLogSwitch(false);
        TorbebexLogger.setLogTypes(LogTypes.Default);
    }

    @Test
    public void switchAndTypeDecideTheLine() {
        assertNull(TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok"));

        TorbebexLogger.setLogSwitch(true);
        assertEquals("T: load", TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok"));
        assertEquals("T: ", TorbebexLogger.createLog(LogLevels.Error, "T", "", "ok"));

        TorbebexLogger.setLogTypes(LogTypes.Detail);
        assertEquals("T: load | ok", TorbebexLogger.createLog(LogLevels.Warn, "T", "load", "ok"));
        assertEquals("T: ok", TorbebexLogger.createLog(LogLevels.Debug, "T", "", "ok"));
        assertEquals("T: load", TorbebexLogger.createLog(LogLevels.Verbose, "T", "load", ""));

        TorbebexLogger.setLogTypes(LogTypes.None);
        assertNull(TorbebexLogger.createLog(LogLevels.Info, "T", "load", "ok"));
    }
}
