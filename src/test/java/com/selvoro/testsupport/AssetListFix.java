/*
 * A Robolectric shadow that replaces AssetManager's native directory listing on SDK 34 and up, so
 * listing an asset folder gives child names the way a device does. It only applies when the test
 * configuration registers it as a shadow.
 */
package com.selvoro.testsupport;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric's binary-resources AssetManager.list("dir") returns nested files as "sub/file.png"
 * instead of the child folder "sub", as a device does. This keeps only the first path segment.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetListFix extends ShadowArscAssetManager14 {
    /**
     * Static, like the native method it stands in for. It delegates the raw listing to
     * ShadowArscAssetManager10 and trims the result.
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // LinkedHashSet drops repeats and keeps the first-seen order. For example, hats/1.png,
        // hats/2.png and eyes/1.png become hats and eyes.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
