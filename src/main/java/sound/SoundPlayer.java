/*
 * Builds a four-stream SoundPool with game audio usage, starts loading the card sound and
 * publishes its sample id in soundId only after loading succeeds.
 */
package sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import fr.selrerex.jallalor.R;

/**
 * Plays the card sound. soundId stays -1 until the sound is loaded.
 */
public final class SoundPlayer {
    public final SoundPool soundPool;
    public int soundId = -1;

    public SoundPlayer(Context context) {
        this.soundPool = new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        int id = this.soundPool.load(context, R.raw.card, 1);
        // Status 0 is success; matching id skips completions of other samples in this pool.
        this.soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0 && sampleId == id) {
                soundId = sampleId;
            }
        });
    }
}
