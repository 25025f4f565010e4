/*
 * Shows the settings screen as a centred scrolling column holding a title and two switches. Each
 * SettingSwitch owns one boolean key in the app_settings preferences. It reads the stored value
 * once, when first composed, and writes every change straight back, so other readers of that file
 * see the change on their next read.
 */
package com.jalnerix.linqq.ui.setting

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Text
import com.jalnerix.linqq.BaseActivity
import com.jalnerix.linqq.R
import com.jalnerix.linqq.ui.theme.LinqqTheme

/**
 * The app's switches, stored in SharedPreferences "app_settings", where TgApi and the chat screen
 * read them. They are phone Material 3 Switches: the Wear toggles read strings that the committed
 * Wear R class does not have.
 */
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LinqqTheme {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    item { Text(stringResource(R.string.Settings)) }
                    // No string resource names this switch, so its label is written here.
                    item { SettingSwitch("Use notification", "Use_Notification") }
                    item { SettingSwitch(stringResource(R.string.show_unknown_message_type), "show_unknown_message_type") }
                }
            }
        }
    }
}

@Composable
private fun SettingSwitch(label: String, key: String) {
    // Every switch opens the same private preferences file. A key that was never written reads as
    // false.
    val prefs = LocalContext.current.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    // remember keeps the value across recompositions, so the preference is read only on first
    // composition. A change made elsewhere while this screen is shown does not appear here.
    var checked by remember { mutableStateOf(prefs.getBoolean(key, false)) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF202124), RoundedCornerShape(24.dp))
            .toggleable(checked, role = Role.Switch) {
                // The shown state is updated first and then saved. apply writes the file in the
                // background without blocking the tap.
                checked = it
                prefs.edit().putBoolean(key, it).apply()
            }
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.weight(1f))
        // onCheckedChange is null, so the Switch only draws the state. Taps go to the row's
        // toggleable, which also announces the row as a switch.
        Switch(checked = checked, onCheckedChange = null)
    }
}
