/* Stand-in for the Baidu map SDK's Symbol: the colour and width a line is drawn with. */
package com.baidu.mapapi.map;

public class Symbol {

    Color lineColor;
    int lineWidth;

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    public void setLineSymbol(Color color, int width) {
        this.lineColor = color;
        this.lineWidth = width;
    }
}
