// Stand-in for the IGAW SSP SDK's entry point (the SDK is not served here): init and destroy (the
// stand-in holds nothing), and the plain placeholder VAST ad its ad server would answer for a
// placement. No network.
package com.igaworks.ssp;

import android.content.Context;
import android.content.Intent;

import com.igaworks.ssp.part.video.activity.IGAWVideoActivity;

public class IgawSSP {
    public static void init(Context context) {
    }

    public static void destroy() {
    }

    /** The placeholder ad served for a placement: one 5 s linear creative. */
    public static String placeholderVast(String placementId) {
        return "<VAST version=\"3.0\"><Ad id=\"" + placementId + "\"><InLine><AdTitle>IGAW SSP placeholder "
                + placementId + "</AdTitle><Creatives><Creative><Linear><Duration>00:00:05</Duration><MediaFiles>"
                + "<MediaFile type=\"video/mp4\">placeholder.mp4</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
    }

    /** Video ads play in IGAWVideoActivity, which reads these extras. */
    public static Intent videoIntent(Context context, String vast, boolean rewardVideo) {
        return new Intent(context, IGAWVideoActivity.class).putExtra("vast_video_web_data", vast)
                .putExtra("is_reward_video_type", rewardVideo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
