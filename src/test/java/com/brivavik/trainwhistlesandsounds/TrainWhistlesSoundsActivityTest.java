package com.brivavik.trainwhistlesandsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainWhistlesSoundsActivityTest {

	@Test
	public void startShowsTwelveTrainsAndStopButton() {
		TrainWhistlesSoundsActivity activity = Robolectric.buildActivity(TrainWhistlesSoundsActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(12, grid.getChildCount());
		assertEquals(R.drawable.train1, shadowOf(((ImageView) grid.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.train12, shadowOf(((ImageView) grid.getChildAt(11)).getDrawable()).getCreatedFromResId());
		assertEquals("Stop", ((Button) activity.findViewById(R.id.stopSounds)).getText().toString());
	}
}
