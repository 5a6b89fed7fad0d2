/*
 * Hosts the Compose UI: it enables edge-to-edge drawing and renders EdicolaRoot with the
 * application's stores.
 */
package app.velsatec.edicola

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.velsatec.edicola.ui.EdicolaRoot

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content draws behind the system bars.
        enableEdgeToEdge()
        setContent {
            EdicolaRoot(app = application as EdicolaApp)
        }
    }
}
