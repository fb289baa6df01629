package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.elsatia.safehousevoting.activity.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @Test
    public void showsLoginAndRegister() {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        TextView login = activity.findViewById(R.id.landingLogin);
        TextView register = activity.findViewById(R.id.landingRegister);
        assertEquals("Login", login.getText().toString());
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("Register", register.getText().toString());
    }
}
