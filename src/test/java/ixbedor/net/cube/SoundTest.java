package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Job 15: a sound file in Cube/sound replaces the built-in sound of the same name. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void aSoundFileReplacesTheBuiltInSoundOfItsName() throws Exception {
		// Robolectric's player plays only sources it knows: let it know every source
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		Act1_Chalkbag home = App.startRun();
		File start = App.cubeFile("sound/sound2.mp3");						// the start tone
		start.getParentFile().mkdirs();
		Files.write(start.toPath(), new byte[] {1, 2, 3});
		Act3_Timer timer = App.menu(home, R.id.button3, Act3_Timer.class);
		App.type(timer, R.id.text0, "5");
		App.type(timer, R.id.text1, "3");
		App.click(timer, R.id.KeyStart);

		App.seconds(5);														// an exercise starts
		ShadowMediaPlayer player = players.get(0);
		assertEquals(DataSource.toDataSource(start.getAbsolutePath()), player.getDataSource());
		App.seconds(2);														// its end tone is built in
		assertNotEquals(DataSource.toDataSource(start.getAbsolutePath()), player.getDataSource());
		App.click(timer, R.id.KeyStop);
	}
}
