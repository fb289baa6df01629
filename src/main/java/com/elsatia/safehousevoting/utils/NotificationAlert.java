/*
 * Shows a SweetAlert dialog with a given title and text, choosing its icon style from the type
 * argument.
 */
package com.elsatia.safehousevoting.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class NotificationAlert {

    /**
     * Alerts
     * Parameter
     * Context, Title, Description, type(error/ success/ warning)
     */

    public static void showAlert(Context context, String title, String des, String type){
        // type is checked against the error, warning and success constants of StringValues in that
        // order; if none matches, no dialog is shown and the call returns silently.
        if(type == StringValues.ALERT_ERROR){
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(title)
                    .setContentText(des)
                    .show();
        }else if(type == StringValues.ALERT_WARNING){
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(title)
                    .setContentText(des)
                    .show();
        }else if(type == StringValues.ALERT_SUCCESS){
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(title)
                    .setContentText(des)
                    .show();
        }
    }
}
