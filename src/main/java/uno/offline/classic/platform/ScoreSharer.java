/*
 * Shares a screenshot of the game. share copies the current framebuffer into memory, then either
 * asks for permission to write to external storage or goes straight to writing a PNG and opening a
 * share chooser. When permission is requested, the answer must reach onPermissionResult. It
 * resumes the share on a grant and shows a toast on a denial, and the captured pixels wait in the
 * screenshot field between the two calls.
 */
package uno.offline.classic.platform;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;

import uno.offline.classic.AndroidLauncher;
import uno.offline.classic.Utilities.ShareHandler;

public class ScoreSharer implements ShareHandler
{
    private AndroidLauncher activity;
    /**
     * Request code 0 is used when asking for the permission, and it is the only case
     * onPermissionResult handles.
     */
    private final int requestCode = 0;
    private byte[] screenshot;

    public ScoreSharer(AndroidLauncher activity){
        super();
        this.activity = activity;
        screenshot = null;
    }

    private void shareScreenshot()
    {
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                activity.game.showLoading();
                try
                {
                    // The path is the external storage root plus a fixed name, so each share
                    // overwrites the previous image.
                    FileHandle fileHandle = new FileHandle(Gdx.files.getExternalStoragePath() + "shareIMG.png");
                    // copy moves screenshot.length bytes into a pixmap sized to the graphics width
                    // by height at 4 bytes per pixel, so 1080 by 1920 takes 8294400 bytes.
                    Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
                    try
                    {
                        BufferUtils.copy(screenshot, 0, pixmap.getPixels(), screenshot.length);
                        PixmapIO.writePNG(fileHandle, pixmap);
                    }
                    finally
                    {
                        pixmap.dispose();
                    }
                    File newFile = new File(fileHandle.toString());
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I Just played the game Classic UNO. Its Awesome. Download it from play store https://play.google.com/store/apps/details?id=uno.offline.classic");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
                    activity.startActivity(Intent.createChooser(shareIntent, "Share your score"));
                }
                catch (Exception e)
                {
                    // Any failure while writing the file or starting the chooser is shown to the
                    // player as a toast instead of being passed on.
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to share score", Toast.LENGTH_LONG).show();
                }
                activity.game.hideLoading();
            }
        });
    }

    @Override
    public void share()
    {
        // The pixels are read now, before any permission dialog, so the image shows the screen as
        // it was when share was called. The final true flips the rows so the image is not upside
        // down.
        this.screenshot = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
        if(android.support.v4.a.a.a( this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED)
        {
            android.support.v4.app.ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },  this.requestCode);
        }
        else
        {
            this.shareScreenshot();
        }
    }

    // Handles the answer to the storage permission request made in share()
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case 0:
                // A value of 0 equals PackageManager.PERMISSION_GRANTED, and an empty results
                // array, as when the request is cancelled, counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    shareScreenshot();
                }
                else
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(activity, "Unable to share score", Toast.LENGTH_LONG).show();
                        }
                    });
                }
        }
    }
}
