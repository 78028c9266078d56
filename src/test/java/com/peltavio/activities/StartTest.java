package com.peltavio.activities;

import static org.junit.Assert.assertNotNull;

import com.peltavio.AppTest;
import com.peltavio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a person would: the splash screen, then the login screen (target/screenshots/login.png). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void openingTheAppReachesTheLoginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = follow(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.loginButton));
        screenshot(login, "login");
    }
}
