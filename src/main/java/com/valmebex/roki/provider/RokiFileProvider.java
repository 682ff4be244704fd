/*
 * Inherits all behavior from AndroidX FileProvider, adding nothing of its own.
 */
package com.valmebex.roki.provider;

import androidx.core.content.FileProvider;

public class RokiFileProvider extends FileProvider {
}
