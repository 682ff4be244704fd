/*
 * Declares an empty class with no members, state or behavior.
 */
package com.valmebex.roki.ui.form

class SteamFinish {
}
