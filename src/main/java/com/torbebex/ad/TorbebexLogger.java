package com.torbebex.ad;

/**
 * 광고 SDK 전용 로그 클래스
 *
 */
public class TorbebexLogger {
    public static final String TAG = "torbebex";
    /**
     * Logging is off until setLogSwitch(true) is called.
     */
    public static boolean logSwitch = false;
    public static LogTypes logType = LogTypes.Default;

    /**
     * Returns at once while logging is off. When file and log are both non-empty they are joined
     * as "file | log".
     */
    public static void createLog(LogLevels logLevel, String tag, String file, String log) {
        if (!isLogSwitch()) { return; }

        if (file != "" && log != "") {
            file += " | " + log;
        }

        switch (getLogTypes()) {
            case Default:
            {
                switch (logLevel){

                }
            }
            break;

            case Detail:
            {
                switch (logLevel){

                }
            }
            break;
        }
    }

    public static boolean isLogSwitch() { return logSwitch; }

    public static void setLogSwitch(boolean enabled) { logSwitch = enabled; }

    /**
     * 현재 로그 타입을 조회합니다.
     *
     * @return class<LogTypes>
     */
    public static LogTypes getLogTypes() { return logType; }

    /**
     * 로그 타입을 설정합니다.
     *
     * @param type
     */
    public static void setLogTypes(LogTypes type) { logType = type; }

    /**
     * 광고 SDK 로그 레벨 값입니다.
     */
    public enum  LogLevels {
        Verbose, Debug, Info, Warn, Error;
    }

    /**
     * 광고 SDK 로그 타입 값입니다.
     */
    public enum LogTypes {
        /** 로그를 출력하지 않습니다. */
        None,
        /** 기본 로그 타입 값입니다. */
        Default,
        /** 상세 로그 타입 값입니다. */
        Detail
    }
}
