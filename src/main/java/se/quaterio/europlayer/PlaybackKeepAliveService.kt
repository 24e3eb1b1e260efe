/*
 * Holds playback in the background by running a foreground service with a low-priority ongoing
 * notification. ACTION_START promotes the service to the foreground, ACTION_STOP removes the
 * notification and ends the service, and other actions are ignored. onCreate creates the channel
 * before the first onStartCommand, so the channel exists when startForeground posts.
 */
package se.quaterio.europlayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat

class PlaybackKeepAliveService : Service() {
    companion object {
        const val ACTION_START = "se.quaterio.europlayer.action.START_KEEPALIVE"
        const val ACTION_STOP = "se.quaterio.europlayer.action.STOP_KEEPALIVE"
        private const val CHANNEL_ID = "europlayer_playback_keepalive"
        /**
         * The fixed ID means repeated starts replace the one notification.
         */
        private const val NOTIFICATION_ID = 4242
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> startForeground(NOTIFICATION_ID, buildNotification())
            ACTION_STOP -> {
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        // After a kill, the system restarts the service with a null intent, which matches neither
        // branch.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification(): Notification {
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            // SINGLE_TOP reuses MainActivity if it is already on top.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val contentIntent = PendingIntent.getActivity(
            this,
            1001,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle("Euro Player")
            .setContentText("Spelar musik i bakgrunden")
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    private fun createNotificationChannel() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Playback",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Haller uppspelningen aktiv i bakgrunden"
            setShowBadge(false)
        }
        manager.createNotificationChannel(channel)
    }
}
