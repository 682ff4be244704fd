package com.valmebex.roki.camera
