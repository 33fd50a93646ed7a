/*
 * Timing, size and install-state constants shared by the statistics classes.
 */
package com.solvetec.statistics.common;

public class FSPolicy {
    public static final long TIME_ONE_SECOND_MILLS = 1000L;
    public static final long TIME_ONE_MINUTE_MILLS = 60 * TIME_ONE_SECOND_MILLS;
    
    public static long MAX_TIME_INTERNAL_SECONDS_SEND_LOG = 5 * 60;
    /**
     * Evaluated once at class load: 300 s × 1000 = 300000 ms. Changing
     * MAX_TIME_INTERNAL_SECONDS_SEND_LOG later does not change this value.
     */
    public static final long TIME_INTERVAL_MILLS_TO_SEND_LOG = MAX_TIME_INTERNAL_SECONDS_SEND_LOG * TIME_ONE_SECOND_MILLS;
    
    public static int MAX_URL_SIZE = 4096;
    public static int NORMAL_STATE = 0;
    public static int INSTALL_STATE = 1;
    public static int UPDATE_STATE = 2;
}
