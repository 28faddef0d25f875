/*
 * Supplies text sizes for four styles and a line count.
 */
package com.solrodor.news;

public interface TextMetricsSource {
    float getParagraphSize();
    float getSubtitleSize();
    float getBodySize();
    float getCaptionSize();
    int getLines();
}
