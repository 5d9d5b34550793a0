/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.solrinia.bomplayer.manager.task;

public class VideoTask {
}
