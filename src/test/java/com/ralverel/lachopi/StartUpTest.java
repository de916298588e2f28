package com.ralverel.lachopi;

import android.app.Activity;
import android.view.View;

import com.ralverel.lachopi.host.Host;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void withNoDatabaseTheSplashOpensTheDatabaseChoice() throws Exception {
        Activity screen = new Host().launch();

        assertTrue(screen instanceof SelectDatabaseActivity);
        for (int id : new int[]{R.id.btn_db_lite, R.id.btn_db_full, R.id.btn_db_sd}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }
}
