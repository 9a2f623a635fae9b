/*
 * Robolectric tests for an activity that shows twelve train pictures in a grid, plays a train's
 * sound when its cell is tapped, stops it from a button, and offers a long-press menu that copies
 * the sound and sets it as the ringtone or notification sound. `launch` registers the media-player
 * hooks before the activity is built, so every player the app creates lands in the shared
 * `players` list. The tap helpers read that list by index, and `await` polls it because the app
 * plays sounds and writes settings off the test thread.
 */
package com.brivavik.trainwhistlesandsounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrainWhistlesSoundsActivityTest {

	/**
	 * The app's threads add to this list while the test thread reads and iterates it, hence the
	 * copy-on-write list; a player's index is the list size just before the tap that creates it.
	 */
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
	private TrainWhistlesSoundsActivity activity;
	private GridView grid;

	@Before
	public void launch() {
		// Gives every data source a 10000 ms duration and no preparation delay, so any sound the
		// app loads can be prepared and started at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(10000, 0));
		// Registered before the activity is built, so players created during setup are captured
		// too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		activity = Robolectric.buildActivity(TrainWhistlesSoundsActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview);
	}

	/** Sounds play and the settings are written again on threads of the app's own. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart (about five seconds), then the assertion below
		// fails the test if the condition still does not hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The cell that shows the train at this position, wherever the grid is scrolled to. */
	private View cell(int position) {
		// Grid children are indexed from the first visible row; for example, with position 8 first
		// visible, position 9 is child 1.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private ShadowMediaPlayer tapTrain(int position) throws InterruptedException {
		int before = players.size();
		cell(position).performClick();
		// Waits both for a new player to exist and for it to reach STARTED, since creation and
		// start happen on the app's thread.
		await(() -> players.size() > before && players.get(before).getState() == State.STARTED);
		assertEquals("Playing sound", ShadowToast.getTextOfLatestToast());
		return players.get(before);
	}

	private void assertNothingPlays() {
		for (ShadowMediaPlayer player : players) {
			// Checks every captured player, including ones already ended.
			assertFalse(player.getState() == State.STARTED);
		}
	}

	@Test
	public void startShowsTwelveTrainsAndStopButton() {
		// With the default screen height all twelve cells are laid out as children, so child index
		// equals position here.
		assertEquals(12, grid.getChildCount());
		assertEquals(R.drawable.train1, shadowOf(((ImageView) grid.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.train12, shadowOf(((ImageView) grid.getChildAt(11)).getDrawable()).getCreatedFromResId());
		assertEquals("Stop", ((Button) activity.findViewById(R.id.stopSounds)).getText().toString());
	}

	@Test
	public void tapPlaysTheTrainsSoundAndStopsTheOneBefore() throws InterruptedException {
		ShadowMediaPlayer first = tapTrain(0);
		assertEquals(R.raw.blowingwhistle, first.getSourceResId());
		ShadowMediaPlayer second = tapTrain(4);
		assertEquals(R.raw.highwhistle, second.getSourceResId());
		// END means the first player was released when the second tap started a new sound.
		assertEquals(State.END, first.getState());
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void cellReusedAfterScrollingPlaysAndSavesItsNewTrainsSound() throws InterruptedException {
		// Steps shorter than the grid, as a finger scrolls it: the cells of the rows that leave come
		// back for the rows that enter.
		for (int i = 0; i < 6; i++) {
			// Six 45 px steps move the grid 270 px in total, so the views of rows that scrolled
			// off are rebound to later positions.
			grid.scrollListBy(45);
		}
		assertEquals(R.raw.shorthorn, tapTrain(9).getSourceResId());
		// The long press on the reused cell must record the sound of position 10, not that of the
		// view's earlier position.
		cell(10).performLongClick();
		assertEquals(R.raw.tootinghorn, activity.ImgAdap.getLastClickedItemSound());
	}

	@Test
	public void twoQuickTapsLeaveOneSoundPlaying() throws InterruptedException {
		// A slow player, so the second tap comes while the first sound is still being set up.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(shadow);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		grid.getChildAt(0).performClick();
		grid.getChildAt(4).performClick();
		// Exactly two players, one ended and one started: the second tap must end the first even
		// though it arrives mid-setup.
		await(() -> players.size() == 2 && players.stream().anyMatch(p -> p.getState() == State.END)
				&& players.stream().anyMatch(p -> p.getState() == State.STARTED));
	}

	@Test
	public void stopButtonStopsTheSound() throws InterruptedException {
		ShadowMediaPlayer playing = tapTrain(7);
		activity.findViewById(R.id.stopSounds).performClick();
		assertEquals(State.END, playing.getState());
		assertNothingPlays();
	}

	@Test
	public void stopWithNothingPlayingIsHarmless() {
		activity.findViewById(R.id.stopSounds).performClick();
		// The click must not throw; any captured player must also be stopped.
		assertNothingPlays();
	}

	private void chooseFromContextMenu(int position, String title) {
		cell(position).performLongClick();
		// Assumes the long press opened the menu as the most recent dialog.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = menu.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	private void assertSetAs(int position, int sound, String title, String file, String setting,
			String rowTitle, String toast) throws Exception {
		// Deleted in `finally` so a failed run leaves no copied file behind for later tests.
		File written = new File(file);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		try {
			chooseFromContextMenu(position, title);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			// The same call runs once more a second later.
			await(() -> resolver.getInsertStatements().size() == 2
					&& Settings.System.getString(activity.getContentResolver(), setting).endsWith("/2"));
			byte[] expected;
			try (InputStream in = activity.getResources().openRawResource(sound)) {
				expected = in.readAllBytes();
			}
			assertArrayEquals(expected, Files.readAllBytes(written.toPath()));
			// Index 1 is the second insert, whose uri the final setting points to.
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(1);
			ContentValues values = insert.getContentValues();
			assertEquals(file, values.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals(rowTitle, values.getAsString(MediaStore.MediaColumns.TITLE));
			assertEquals("audio/wav", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
			// The size column must equal the byte length of the raw resource, for example the full
			// length of crossingsound.
			assertEquals(Long.valueOf(expected.length), values.getAsLong(MediaStore.MediaColumns.SIZE));
			assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
			assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
			assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
			assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
			// The setting must be the insert's uri with "2" appended, tying the system sound to
			// the inserted row.
			assertEquals(Uri.withAppendedPath(insert.getUri(), "2").toString(),
					Settings.System.getString(activity.getContentResolver(), setting));
		} finally {
			written.delete();
		}
	}

	@Test
	public void setAsRingtoneCopiesTheSoundAndMakesItTheRingtone() throws Exception {
		// Position 2's sound is crossingsound; position 9 below plays shorthorn, as the scrolling
		// test also shows.
		assertSetAs(2, R.raw.crossingsound, "Set As Ringtone", "/sdcard/media/audio/ringtones/train_ringtone.wav",
				Settings.System.RINGTONE, "Train Ringtone", "Ringtone set");
	}

	@Test
	public void setAsNotificationCopiesTheSoundAndMakesItTheNotificationSound() throws Exception {
		assertSetAs(9, R.raw.shorthorn, "Set As Notification", "/sdcard/media/audio/notifications/train_notification.wav",
				Settings.System.NOTIFICATION_SOUND, "Train Notification", "Notification sound set");
	}
}
