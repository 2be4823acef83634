// Stand-in for Android-PickerView's date picker; the app only passes it around as a type
// (PickTimeUtil shows android's DatePickerDialog itself).
package com.bigkoo.pickerview.view;

public class TimePickerView {
}
