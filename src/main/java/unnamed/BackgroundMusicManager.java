/*
 * Plays one background track at a time through a single MediaPlayer owned by a process-wide
 * instance. play() keeps the current player when the same track is asked for again, and otherwise
 * releases it and builds a new one from an asset or a file path. pause, resume and stop act on
 * that player. The paused flag makes resume restart audio only after this class paused it.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BackgroundMusicManager {
    private static BackgroundMusicManager instance = null;
    private Context context;
    /**
     * Both channel volumes start at 0.5 and are applied to each newly built player, not to one
     * that is already running.
     */
    private float leftVolume;
    private float rightVolume;
    private MediaPlayer player;
    private boolean paused;
    private String currentTrack;

    /**
     * The instance is created on the first call. The Context from that call is kept for asset
     * lookups, and contexts passed later are ignored.
     */
    public static BackgroundMusicManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusicManager(context);
        }
        return instance;
    }

    private BackgroundMusicManager(Context context) {
        this.context = context;
        resetState();
    }

    private void resetState() {
        leftVolume = 0.5f;
        rightVolume = 0.5f;
        player = null;
        paused = false;
        currentTrack = null;
    }

    /**
     * The creators return players that are already prepared, yet this path always stops and
     * prepares again, because MediaPlayer must be prepared after stop before it can start.
     * seekTo(0) makes a repeated request for the same track begin from the start.
     */
    public void play(String track, boolean loop, boolean isAsset) {
        if (currentTrack == null) {
            if (isAsset) {
                player = createAssetPlayer(track);
            } else {
                player = createFilePlayer(track);
            }
            currentTrack = track;
        } else if (!currentTrack.equals(track)) {
            if (player != null) {
                player.release();
            }
            if (isAsset) {
                player = createAssetPlayer(track);
            } else {
                player = createFilePlayer(track);
            }
            currentTrack = track;
        }
        // The creators return null on any failure, such as a missing file, so this branch only
        // logs.
        if (player == null) {
            Log.e("AblumBackgroundMusic", "playBackgroundMusic: background media player is null");
        } else {
            player.stop();
            player.setLooping(loop);
            try {
                player.prepare();
                player.seekTo(0);
                player.start();
                paused = false;
            } catch (Exception e) {
                Log.e("AblumBackgroundMusic", "playBackgroundMusic: error state");
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            paused = false;
        }
    }

    public void pause() {
        // Only a player that is actually playing is paused, so paused being true means this class
        // paused it.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * An asset descriptor points into a larger packaged file, so its start offset and length are
     * passed to setDataSource. On failure the partly built player is released and null is
     * returned. The descriptor is closed in finally in both cases.
     */
    private MediaPlayer createAssetPlayer(String path) {
        MediaPlayer mp = null;
        AssetFileDescriptor assetFileDescritor = null;
        try {
            assetFileDescritor = context.getAssets().openFd(path);
            mp = new MediaPlayer();
            mp.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
            mp.prepare();
            mp.setVolume(leftVolume, rightVolume);
        }
        catch(Exception e) {
            if (mp != null) {
                mp.release();
            }
            mp = null;
            Log.e("AblumBackgroundMusic", "AblumBackgroundMusicerror: " + e.getMessage(), e);
        }
        finally {
            if (assetFileDescritor != null) {
                try {
                    assetFileDescritor.close();
                } catch (IOException ignored) {
                }
            }
        }
        return mp;
    }

    private MediaPlayer createFilePlayer(String path) {
        MediaPlayer mp = null;
        try {
            File checkFile = new File(path);
            // A path that does not exist returns null without logging anything. The stream is
            // closed in finally whether or not the player setup succeeds.
            if (checkFile.exists()) {
                File file = new File(path);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    MediaPlayer filePlayer = new MediaPlayer();
                    filePlayer.setDataSource(inputStream.getFD());
                    filePlayer.prepare();
                    filePlayer.setVolume(leftVolume, rightVolume);
                    mp = filePlayer;
                } finally {
                    inputStream.close();
                }
            }
        }
        catch(Exception e) {
            Log.e("AblumBackgroundMusic", "AblumBackgroundMusicerror: " + e.getMessage(), e);
        }
        return mp;
    }
}
