package com.brinedor.photoselector.activity;

/** The page a photo selector shows: the photo grid ("files") or the album list ("folder"). */
public enum CurFragment {
    files, folder
}
