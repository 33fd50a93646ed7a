/*
 * Mutable pair of an event type code and a payload object. ModulesManager.handleModuleEvent passes
 * it to every registered module's onModuleEvent. The type codes 1 to 9 are defined here. The
 * payload is an Object whose real type depends on the event, so receivers must cast it and check
 * it themselves.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public class BaseModuleEvent {

    public static final int MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK = 1;
    public static final int MODULE_EVENT_TYPE_START_SOCIAL_BANK_WITH_UI_RESUME = 2;
    public static final int MODULE_EVENT_TYPE_START_PAY_CODE = 3;
    public static final int MODULE_EVENT_TYPE_VALIDATE_GESTURE = 4;
    public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME = 5;
    public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN = 6;
    public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT = 7;
    public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_GET_GPS_LOCATION = 8;
    public static final int MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND = 9;

    private int moduleEventType;
    /**
     * May be null; neither the constructor nor the setter checks it.
     */
    private Object moduleEventdata;

    public BaseModuleEvent(int moduleEventType, Object moduleEventdata) {
        this.moduleEventType = moduleEventType;
        this.moduleEventdata = moduleEventdata;
    }

    public int getModuleEventType() {
        return moduleEventType;
    }

    public Object getModuleEventdata() {
        return moduleEventdata;
    }

    public void setModuleEventType(int moduleEventType) {
        this.moduleEventType = moduleEventType;
    }

    public void setModuleEventdata(Object moduleEventdata) {
        this.moduleEventdata = moduleEventdata;
    }
}
