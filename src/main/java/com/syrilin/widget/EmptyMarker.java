/*
 * Declares no members, so implementing it only tags a type.
 */
package com.syrilin.widget;

interface EmptyMarker {
}
