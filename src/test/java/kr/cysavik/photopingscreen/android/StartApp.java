package kr.cysavik.photopingscreen.android;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import kr.cysavik.photopingscreen.android.module.main.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the app's host: starts the launcher against the server that rootUrl names, then
 * the main screen it opens, and prints what that screen shows. Its name keeps it out of the test
 * run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup().get();
		TextView selectTab = (TextView) main.findViewById(R.id.selectTextView);
		System.out.println("Main screen, select tab: " + selectTab.getText());
		boolean stopShown = main.findViewById(R.id.stopButton).getVisibility() == View.VISIBLE;
		System.out.println("Button shown: " + (stopShown ? "Stop" : "Start"));
		// The select page is a list fragment.
		ListView page = (ListView) main.findViewById(android.R.id.list);
		for (int i = 0; i < page.getCount(); i++) {
			System.out.println("Select page: " + page.getItemAtPosition(i));
		}
	}
}
