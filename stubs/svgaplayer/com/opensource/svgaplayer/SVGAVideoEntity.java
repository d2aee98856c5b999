// Stand-in for SVGAPlayer: the parsed animation, here just the raw bytes of the .svga asset.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
