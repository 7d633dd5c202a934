/*
 * Plays the game's sounds through MMAPI players kept in a fixed array of slots. Slot 0 holds the
 * game's title music, and slots 1 to 9 hold play list entries, so play list index n lives in slot
 * n+1. Players are created on first use and then reused, and at most one looping background player
 * runs at a time. Nothing plays while the stored audio option is not "ON". The volume is read from
 * the options once and then kept in memory.
 */
package mgame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class AudioManager {

    private Game game;
    private static final int MAX_PLAYERS = 10;
    private Player[] players = new Player[MAX_PLAYERS];
    private Player backgroundPlayer = null;
    private String[] playList = null;
    /**
     * -1 means the volume has not been read yet; playSound loads it from the options on the first
     * start, and setVolume replaces it.
     */
    private int volume = -1;

    public AudioManager(Game game) {
        this.game = game;
    }

    public void setPlayList(String[] aPlayList) {
        playList = aPlayList;

        // close old players if exists
        for (int i = 1; i < MAX_PLAYERS; i++) {
            // Starting at slot 1 keeps the title player open across play list changes, while every
            // other slot is closed so it is rebuilt from the new list.
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
            }
        }

        // forget the background player unless it is the title player
        if (backgroundPlayer != players[0]) {
            backgroundPlayer = null;
        }
    }

    public void playTitleMusic() {
        playSound(0, true);
    }

    public synchronized void stop() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (players[i] != null) {
                try {
                    players[i].stop();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public void playBackground(int sound) {
        // Shifts past the title slot: playBackground(0) plays playList[0] from slot 1 and loops
        // it.
        playSound(sound + 1, true);
    }

    public void play(int sound) {
        playSound(sound + 1, false);

    }

    private void playSound(int sound, boolean background) {
        if (game.optionManager.get(OptionManager.OPTION_AUDIO_ON).equals("ON")) {

            // Create player if necessary
            if (players[sound] == null) {
                String title;

                if (sound == 0) {
                    title = game.getTitleMusic();
                } else {
                    title = playList[sound - 1];
                }
                players[sound] = createPlayer(title);

            }

            // A player that is already running is left alone, so repeated calls do not restart it.
            // A slot whose player could not be created stays empty and plays nothing.
            if (players[sound] != null && players[sound].getState() != Player.STARTED) {

                if (background) {
                    // The old background track is stopped, not closed, so its slot can start it
                    // again later without building a new player.
                    if (backgroundPlayer != null && backgroundPlayer != players[sound]) {
                        try {
                            backgroundPlayer.stop();
                        } catch (MediaException ex) {
                            ex.printStackTrace();
                        }
                    }
                    backgroundPlayer = players[sound];
                    players[sound].setLoopCount(-1);
                }

                // Player starten
                try {
                    if (volume == -1) {
                        volume = Integer.parseInt(game.optionManager.get(OptionManager.OPTION_AUDIO_VOLUME));
                    }
                    // A player must be at least realized before getControl may be used, so this
                    // comes before the VolumeControl lookup.
                    players[sound].realize();

                    VolumeControl v = (VolumeControl) players[sound].getControl("VolumeControl");
                    v.setLevel(volume);
                    players[sound].start();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Create Player
     */
    private Player createPlayer(String sound) {
        // Only the last three characters pick the content type: "theme.mid" gives audio/midi and
        // "hit.wav" gives audio/x-wav; a name shorter than three characters makes substring throw.
        String ext = sound.substring(sound.length() - 3);
        String type = "";

        if (ext.equals("mid")) {
            type = "audio/midi";
        } else if (ext.equals("wav")) {
            type = "audio/x-wav";
        }

        InputStream is = this.getClass().getResourceAsStream(sound);
        Player p = null;

        try {
            // On an IOException or MediaException the method returns null, which leaves the slot
            // empty.
            p = Manager.createPlayer(is, type);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        return p;
    }

    public void destroyApp() {
        // Unlike stop, this closes and drops every player, title included, so the next play call
        // rebuilds it from its resource.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
            }
        }
        backgroundPlayer = null;
    }

    public void pauseApp() {
        stop();
    }

    /**
     * Also updates the cached level used for later starts, and every existing player gets the new
     * level at once, running or not.
     */
    void setVolume(int volume) {
        this.volume = volume;

        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (players[i] != null) {
                VolumeControl v = (VolumeControl) players[i].getControl("VolumeControl");
                v.setLevel(volume);
            }
        }
    }
}
