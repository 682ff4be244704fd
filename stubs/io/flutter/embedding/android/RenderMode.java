// Stand-in for Flutter's RenderMode (Flutter engine host).
package io.flutter.embedding.android;

public enum RenderMode { surface, texture, image }
