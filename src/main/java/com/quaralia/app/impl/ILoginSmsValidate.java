package com.quaralia.app.impl;

/**
 * Contract of the SMS login pages: asking for a code by phone number or login id, logging in or verifying with it.
 */
public interface ILoginSmsValidate {

    interface IPresenter {

        void setLoginId(String loginId);

        void getSmsCodeByPhoneNumber(String phone);

        void getSmsCodeByLoginId();

        void smsLoginByPhone(String phone, String code);

        void smsLoginByLoginId(String code);

        void verifySms(String code);

        /**
         * Seconds to wait before another code may be asked for this phone number; 0 when one may be asked now.
         */
        Integer smsTimeLag(String phone);

        /**
         * Seconds to wait before another code may be asked for the login id; 0 when one may be asked now.
         */
        int smsTimeLagPlat();
    }
}
