/*
 * Stand-in for TakePhoto's TImage (library com.jph.takephoto): one picked image, known by its
 * local file path.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
