/*
 * Reads a file's EXIF orientation tag and turns it into the angle by which the image must be
 * rotated to display upright.
 */
package com.ixvalix.movie.ui2.ablum;

import android.media.ExifInterface;

public class ExifUtils {
    public static int getExifRotation(String filepath) {
        int rotate = 0;
        if (filepath != null) {
            try {
                String orientation = new ExifInterface(filepath).getAttribute("Orientation");
                if (orientation != null && orientation.length() > 0) {
                    // Only the rotation values 3, 6 and 8 map to angles, while 1 and the mirrored
                    // values give 0. A non-numeric tag throws NumberFormatException.
                    switch (Integer.parseInt(orientation)) {
                        case 3:
                            rotate = 180;
                            break;
                        case 6:
                            rotate = 90;
                            break;
                        case 8:
                            rotate = 270;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rotate;
    }
}
