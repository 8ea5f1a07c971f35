package com.almero.app.tdmbsimpleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TDMBSimplePlayerTest {
	/**
	 * Item ids that the activity's menu is expected to use, counted from Menu.FIRST.
	 */
	private static final int CH_UP = Menu.FIRST, CH_DOWN = Menu.FIRST + 1, CH_SELECT = Menu.FIRST + 2;
	/**
	 * Both bits together; tests mask the window flags with this so that other flags are ignored.
	 */
	private static final int FULL_SCREEN_ON = WindowManager.LayoutParams.FLAG_FULLSCREEN
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	private ActivityController<TDMBSimplePlayer> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(TDMBSimplePlayer.class).setup();
	}

	/** Chooses an item of the options menu that the activity builds, as the window's menu delivers it. */
	private int choose(int itemId) {
		controller.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("채널선택="));
		// A toast of the prefix followed by "5" yields 5.
		return Integer.parseInt(toast.substring("채널선택=".length()));
	}

	/** Chooses the item until the toast shows the channel, at most once round all 14 channels. */
	private int chooseUntil(int itemId, int channel) {
		int shown = -1;
		// shown starts at -1, which matches no channel, so at least one choose() runs; if the
		// target never appears, the last index shown is returned and the caller's assertion fails
		// with it.
		for (int i = 0; i < 14 && shown != channel; i++) shown = choose(itemId);
		return shown;
	}

	/** What the player stand-in logged, in order. */
	private static List<String> playerLog() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TdmbPlayer")) calls.add(item.msg);
		return calls;
	}

	private int flags() {
		return controller.get().getWindow().getAttributes().flags;
	}

	@Test
	public void startsFullScreenWithItsSurfaceAndInitsThePlayer() {
		assertTrue(controller.get().findViewById(R.id.surfaceView1) instanceof SurfaceView);
		assertEquals(FULL_SCREEN_ON, flags() & FULL_SCREEN_ON);
		assertTrue(playerLog().contains("Init()"));
	}

	@Test
	public void channelUpWrapsFrom13To0() {
		assertEquals(13, chooseUntil(CH_UP, 13));
		assertEquals(0, choose(CH_UP));
	}

	@Test
	public void channelDownWrapsFrom0To13() {
		assertEquals(0, chooseUntil(CH_DOWN, 0));
		assertEquals(13, choose(CH_DOWN));
	}

	@Test
	public void tuneSelectsTheChannelThenShowsItOnTheSurfaceAndPlays() {
		assertEquals(5, chooseUntil(CH_DOWN, 5));
		assertEquals(5, choose(CH_SELECT));
		SurfaceView surface = controller.get().findViewById(R.id.surfaceView1);
		List<String> log = playerLog();
		// The stub logs src, mode, channel and file in this format, so this string means channel 5
		// was tuned with zeros and no file.
		int tuned = log.indexOf("ChannelSelect(0, 0, 5, null)");
		assertTrue(log.toString(), tuned >= 0);
		// Only these two calls may follow the tune, in this order; the holder is matched through
		// its toString.
		assertEquals(List.of("SetVideoDisplay(" + surface.getHolder() + ")", "Play()"), log.subList(tuned + 1, log.size()));
	}

	@Test
	public void touchDownKeepsTheWindowFlags() {
		int before = flags();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(before, flags());
	}

	@Test
	public void closeClearsKeepScreenOnExitsThenReleasesThePlayer() {
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		// Masking checks only the keep-screen-on bit after destruction.
		assertEquals(0, flags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		List<String> log = playerLog();
		// The last two logged calls must be Exit then release, in that order.
		assertEquals(List.of("Exit()", "release()"), log.subList(log.size() - 2, log.size()));
	}

	@Test
	public void channelIndexSurvivesRecreation() {
		assertEquals(7, chooseUntil(CH_UP, 7));
		// Selecting still shows 7 afterwards, so the index must survive the new instance.
		controller.recreate();
		assertEquals(7, choose(CH_SELECT));
	}
}
