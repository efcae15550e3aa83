// Stand-in for the iFlytek speech SDK's error type. The typed-text stand-in has no failing recognizer,
// so none is ever made.
package com.iflytek.speech;

public class SpeechError {
}
