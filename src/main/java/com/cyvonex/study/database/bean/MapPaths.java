package com.cyvonex.study.database.bean;

/**
 * A path drawn on a major map; MajorMap only carries the list.
 */
public class MapPaths {
}
