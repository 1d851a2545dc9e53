/*
 * Builds tagged log lines from one or two message parts and writes them to Android's log. Two
 * process-wide static settings control it: an on/off switch and a LogTypes format choice. Callers
 * set these through the setters or the public fields, then call createLog. With the switch at its
 * default of false, nothing is built or written.
 */
package com.torbebex.ad;

import android.util.Log;

public class TorbebexLogger {
    public static final String TAG = "torbebex";
    public static LogTypes logTypes = LogTypes.Default;
    /**
     * Off by default, so createLog returns null and writes nothing until setLogSwitch(true) is
     * called.
     */
    public static boolean logSwitch = false;

    public static boolean isLogSwitch() {
        return logSwitch;
    }

    public static void setLogSwitch(boolean logSwitch) {
        TorbebexLogger.logSwitch = logSwitch;
    }

    public static void setLogTypes(LogTypes logTypes) {
        TorbebexLogger.logTypes = logTypes;
    }

    public static LogTypes getLogTypes() {
        return logTypes;
    }

    /**
     * The TAG parameter, not the class constant, prefixes the line. How the line is built depends
     * on the current LogTypes. Returns the line, or null when none is built.
     */
    public static String createLog(LogLevels level, String TAG, String message1, String message2) {
        if (!isLogSwitch()) {
            return null;
        }
        // Empty parts are dropped when merging: ("load", "timeout") gives "load | timeout", ("",
        // "timeout") gives "timeout", and two empty parts leave the merged text as "".
        String message = "";
        if ( "".equals(message1) && !"".equals(message2) ){
            message = message2;
        }

        if ( "".equals(message2) && !"".equals(message1) ) {
            message = message1;
        }

        if ( !"".equals(message1) && !"".equals(message2) ) {
            message = message1 + " | " + message2;
        }

        // The line is written to Android's log under TAG at its level, and returned.
        String line = null;
        switch (getLogTypes()) {
            // None builds no line, so nothing is written and null is returned even with the switch
            // on.
            case None:
                break;
            // Default ignores message2 and the merged text, and every level builds the same line:
            // with TAG "ads", ("load", "timeout") gives "ads: load".
            case Default:
                switch (level) {
                    case Verbose:
                        line = TAG +  ": " + message1;
                        break;
                    case Debug:
                        line = TAG +  ": " + message1;
                        break;
                    case Info:
                        line = TAG +  ": " + message1;
                        break;
                    case Warn:
                        line = TAG +  ": " + message1;
                        break;
                    case Error:
                        line = TAG +  ": " + message1;
                        break;
                }
                break;
            // Detail uses the merged text instead, so the same call gives "ads: load | timeout".
            case Detail:
                switch (level) {
                    case Verbose:
                        line = TAG +  ": " + message;
                        break;
                    case Debug:
                        line = TAG +  ": " + message;
                        break;
                    case Info:
                        line = TAG +  ": " + message;
                        break;
                    case Warn:
                        line = TAG +  ": " + message;
                        break;
                    case Error:
                        line = TAG +  ": " + message;
                        break;
                }
                 break;
        }
        if (line != null) {
            // LogLevels follow Android's priorities from VERBOSE to ERROR.
            Log.println(Log.VERBOSE + level.ordinal(), TAG, line);
        }
        return line;
    }

    /**
     * The order of these constants matters because createLog maps each ordinal to an Android
     * priority, so inserting or reordering constants shifts the level of every log call.
     */
    public enum LogLevels {
        Verbose, Debug, Info, Warn, Error
    }

    public enum LogTypes {
        None, Default, Detail
    }
}
