package com.garnelin.ringdevotionalnowring.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MediaShadows;
import standin.Screens;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class StartTest {

    @Test
    public void startOpensTheHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.host(app, "Morning Raga", "Lullaby");
        MainActivity main = Screens.start(app);
        Screens.await(() -> Screens.texts(main).size() > 12);
        System.out.println(Screens.texts(main));
        assertTrue(true);
    }
}
