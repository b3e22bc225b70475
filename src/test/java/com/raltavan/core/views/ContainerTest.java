/*
 * Robolectric tests on views inflated by CoreViews.start. A Container built in code is walked
 * through its transition's shown and hidden callbacks for both container types. The text elements
 * and the logo are found by their resource names.
 */
package com.raltavan.core.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Container, the text elements and the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = CoreViews.start();
    }

    @Test
    public void aContainerShowsAndHidesThroughItsTransition() {
        // Both container types must behave the same, so each loop pass repeats every check.
        for (int type : new int[] {Container.CONTAINER_DIALOG, Container.CONTAINER_PAGE}) {
            Container container = new Container(activity, CoreViews.id(activity, "container_content", "layout"), type);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(container);
            // A container starts hidden until its transition reports it shown.
            assertEquals(View.GONE, container.getVisibility());
            View content = container.findViewById(CoreViews.id(activity, "container_text", "id"));
            // The inflated content sits directly inside the view with id container_root.
            assertEquals(R.id.container_root, ((View) content.getParent()).getId());

            container.getTransition().onShown();
            assertEquals(View.VISIBLE, container.getVisibility());
            assertNotNull(container.getChildAt(1).getAnimation());

            // Hiding is not immediate: visibility turns GONE only after a second of main-looper
            // time has run.
            container.getTransition().onHidden();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void textElementsAndTheLogoShowTheirContent() {
        for (String name : new String[] {"h1", "h2", "p"}) {
            TextElement element = CoreViews.view(activity, name);
            assertTrue(findText(element).length() > 0);
        }
        assertEquals("Heading", findText(CoreViews.view(activity, "h1")));
        ViewGroup logo = CoreViews.view(activity, "logo");
        // Clicking the logo's first child must start an animation on it.
        logo.getChildAt(0).performClick();
        assertNotNull(logo.getChildAt(0).getAnimation());
    }

    /**
     * Depth-first search that returns the first TextView's text, even when that text is empty. Any
     * other view that is not a group fails the cast to ViewGroup.
     */
    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = findText(group.getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
