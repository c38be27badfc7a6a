/*
 * Lists the Health Connect permissions already granted to the app. After loading the layout,
 * onCreate starts a coroutine tied to the activity lifecycle that asks the permission controller
 * for granted permissions. It shows one permission per line, or a fallback message when none are
 * granted. Any exception is shown as a short toast instead.
 */
package com.sybenix.momapp

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.widget.TextView
import kotlinx.coroutines.launch

class PermissionsRationaleActivity : AppCompatActivity() {

    /**
     * Lazy, so the client is first created inside the coroutine started by onCreate.
     */
    private val healthConnectClient by lazy { HealthConnectClient.getOrCreate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_permission_usage)

        val permissionsTextView: TextView = findViewById(R.id.permissions_text)

        lifecycleScope.launch {
            try {
                val grantedPermissions = healthConnectClient.permissionController.getGrantedPermissions()
                // An empty set shows the fallback text instead of a bare header.
                val displayText = if (grantedPermissions.isNotEmpty()) {
                    "Granted Permissions:\n" + grantedPermissions.joinToString("\n") { it.toString() }
                } else {
                    "No permissions granted yet."
                }
                permissionsTextView.text = displayText
            } catch (e: Exception) {
                Toast.makeText(this@PermissionsRationaleActivity, "Error fetching permissions: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
