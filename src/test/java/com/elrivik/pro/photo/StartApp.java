/*
 * Runs one Robolectric test either through JUnit or from main. It builds the splash screen and
 * advances the main looper eight seconds of virtual time. It then builds MainActivity from the
 * intent the splash started. It prints the toolbar title, the tab whose background has the accent
 * color, and the grid's item count and visible names.
 */
package com.elrivik.pro.photo;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivik.pro.photo.notify.MainActivity;
import com.elrivik.pro.photo.notify.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric: PhotoApplication, SplashActivity,
 * then the screen it opens. Prints what the main screen shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Delayed tasks posted within 8 s run now; if the splash starts nothing by then, next is
        // null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened: " + next.getComponent().getShortClassName());
        // Built from the captured intent, so the splash's extras reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        ViewGroup tabs = main.findViewById(R.id.socialWidget);
        int accent = main.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            // Each tab background must be a ColorDrawable or the cast throws; if several tabs
            // carry the accent, each is printed.
            if (((ColorDrawable) tab.getBackground()).getColor() == accent) {
                System.out.println("Selected tab: " + ((TextView) tab.getChildAt(0)).getText());
            }
        }
        RecyclerView grid = main.findViewById(R.id.iconRecycler);
        System.out.println("Grid items (" + grid.getAdapter().getItemCount() + "):");
        // The child count covers only laid-out rows, which can be fewer than the adapter count
        // printed above.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.catName);
            System.out.println("  " + name.getText());
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 on success and 1 otherwise, after each failure's trace has been
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
