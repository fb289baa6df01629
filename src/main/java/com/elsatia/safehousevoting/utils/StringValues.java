/*
 * Holds user-facing message texts as public static, non-final fields, so any code can read or
 * reassign them. They cover login, verification and registration results, a generic error, prompts
 * for each registration field, and alert type labels.
 */
package com.elsatia.safehousevoting.utils;

public class StringValues {

    public static String SOMETHING_WENT_WRONG = "Something Went Wrong";
    public static String COMMON_ERROR= "Error";
    public static String Login_SUCCESS = "Login Success";
    public static String Login_FAILED = "Login Failed";
    public static String OTP_SUCCESS = "verification Success";
    public static String OTP_FAILED = "verification Failed";
    public static String ALERT_SUCCESS = "success";
    public static String ALERT_ERROR="error";
    public static String ALERT_WARNING="warning";
    public static String REGISTRATION_VALIDATION_FIRST_NAME = "First Name Required";
    public static String REGISTRATION_VALIDATION_LAST_NAME = "Last Name Required";
    public static String REGISTRATION_VALIDATION_VOTER_LICENCE = "Voter Licence Required";
    public static String REGISTRATION_VALIDATION_STATE = "State Must be Selected";
    public static String REGISTRATION_VALIDATION_EMAIL = "Email Required";
    /**
     * Despite its name, this text is about the password and its confirmation not matching, not
     * about a missing value.
     */
    public static String REGISTRATION_VALIDATION_PASSWORD = "Password and Confirm must be Same";
    public static String REGISTRATION_FAILED = "Registration Failed";

}
