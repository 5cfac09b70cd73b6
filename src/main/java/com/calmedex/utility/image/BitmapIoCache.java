/*
 * Caches byte arrays under string keys, first in an in-memory queue and then as files in a private
 * app directory written by one background thread. addCache enqueues an item and wakes the
 * CacheSync thread. That thread writes the head item to a file named by its key and records the
 * path in bmpIoMap. Only then does it remove the item from the queue, so during the handoff a
 * reader finds the data in one place or the other. getCache checks the queue before the file map.
 */
package com.calmedex.utility.image;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class BitmapIoCache {

    private static final String TAG = "BitmapIoCache";

    private static BitmapIoCache _instance = null;

    private Context context;

    /**
     * Maps a key to its cache file path; only the writer thread adds entries, and nothing here
     * removes them.
     */
    private final ConcurrentMap<String, String> bmpIoMap = 
    									new ConcurrentHashMap<String, String>();

    private final ConcurrentLinkedQueue<CacheItem> cacheQueue = 
												new ConcurrentLinkedQueue<CacheItem>();

    private CacheSync cacheSync;

    private File cacheDir;

    private BitmapIoCache(Context context) {
        this.context = context;
        cacheDir = this.context.getDir("cache",
                Context.MODE_PRIVATE);
    }

    /**
     * The context from the first call fixes the cache directory; later arguments are ignored.
     */
    public static BitmapIoCache getInstance(Context context) {
        if (_instance == null) {
            _instance = new BitmapIoCache(context);
            _instance.start();
        }
        return _instance;
    }

    /**
     * A Thread can be started only once, so a second call on this instance throws
     * IllegalThreadStateException.
     */
    public void start() {
        if (cacheSync == null) {
            cacheSync = new CacheSync();
            cacheSync.setPriority(Thread.NORM_PRIORITY - 1);
        }
        cacheSync.start();
    }

    public void stop() {
        cacheSync.interrupt();
    }

    public void addCache(String key, byte[] bmpData) {
        CacheItem ci = new CacheItem();
        ci.key = key;
        ci.data = bmpData;
        synchronized (cacheQueue) {
            cacheQueue.add(ci);
            // Wakes the writer if it waits on an empty queue; notify must be called while holding
            // the queue lock.
            cacheQueue.notify();
        }
    }

    public byte[] getCache(String key) {
    	// A key can be queued but not yet written, so the queue is checked before the map.
    	byte[] queued = findInQueue(key);
    	if (queued != null) {
    		return queued;
    	}
    	boolean bContained;
    	synchronized (bmpIoMap) {
    		bContained = bmpIoMap.containsKey(key);
		}
        if (bContained) {
            try {
                String filePath = bmpIoMap.get(key);
                return readBytesFromFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // This second queue lookup catches an item added after the first check.
            return findInQueue(key);
        }
    }

    public void clearCache() {
    	
    	synchronized (cacheQueue) {
    		cacheQueue.clear();
		}
        
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public void clearCacheByKeys(List<String> keys) {
    	for (String key : keys) {
    		removeItemByKey(key);
    	}
    	
    	for (String key : keys) {
    		
    		if(bmpIoMap.containsKey(key))
    		{
    			String p = bmpIoMap.get(key);
    			File f = new File(p);
    			if(f.isFile())
    				f.delete();
    		}
    	}
    }

    /**
     * 读取cache内容
     */
    private byte[] readBytesFromFile(String filename) throws IOException {
        File f = new File(filename);
        FileInputStream stream = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = stream.read(b)) != -1) {
                out.write(b, 0, n);
            }
            byte[] values = out.toByteArray();
            out.close();
            return values;
        } finally {
            stream.close();
        }
    }

    /**
     * 在cache队列里查找内容
     */
    private byte[] findInQueue(String key) {
    	synchronized (cacheQueue) {
    		for (CacheItem item : cacheQueue) {
    			// Matching ignores case, so "Img1" finds an item queued as "img1".
    			if (item.key.compareToIgnoreCase(key) == 0) {
    				return item.data;
    			}
    		}
		}
        return null;
    }

    /**
     * 按照key值从cache队列移除指定项
     */
    private void removeItemByKey(String key) {
    	synchronized (cacheQueue) {
            for (CacheItem item : cacheQueue) {
                if (item.key.compareToIgnoreCase(key) == 0) {
                	// Only the first matching item is removed; other items queued under the same
                	// key stay.
                	cacheQueue.remove(item);
                    return;
                }
            }
		}

    }

    private class CacheSync extends Thread {
        @Override
        public void run() {
            try {
                do {
                    // The unlocked size check avoids taking the lock on every pass. The check is
                    // repeated under the lock, and addCache adds under that lock, so the thread
                    // waits only while the queue is truly empty.
                    if (cacheQueue.size() == 0) {
                    	synchronized (cacheQueue) {
                    		if (cacheQueue.size() == 0) {
                    			cacheQueue.wait();
                    		}
						}
                    } else {
                        CacheItem item = null;
                        
                        synchronized (cacheQueue) {
                        	// peek leaves the item queued during the write, so getCache can still
                        	// serve it.
                        	item = cacheQueue.peek();
						}
                       
                        String cacheFilePath = cacheDir.getPath() + "/" + item.key;
                        try {
                            FileOutputStream fos = new FileOutputStream(
                                    new File(cacheFilePath));
                            try {
                                fos.write(item.data);
                            } finally {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            synchronized (cacheQueue) {
                                cacheQueue.remove(item);
                            }
                            // A failed write drops the item, so its data is lost and not retried.
                            continue;
                        }
                        
                        synchronized (bmpIoMap) {
                        	bmpIoMap.put(item.key, cacheFilePath);
						}

                        synchronized (cacheQueue) {
                        	// remove returns false when clearCache or clearCacheByKeys took the
                        	// item during the write; the new file is then deleted so the clear
                        	// still holds.
                        	if (!cacheQueue.remove(item)) {
                        		new File(cacheFilePath).delete();
                        	}
						}
                        
                        Log.d(TAG, "One item cached key:" + item.key);
                    }
                } while (!Thread.interrupted());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class CacheItem {
        public String key;
        public byte[] data;
    }
}
