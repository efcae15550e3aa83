/*
 * Plain holder pairing an integer kind with a path string.
 */
package com.veltetor.fileexplorer;

public class FileInfo
{
  int kind;
  String path;
}
