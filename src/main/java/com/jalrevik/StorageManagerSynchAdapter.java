/*
 * Blocking wrappers over StorageManager's callback methods: each queues the request, parks the
 * calling thread on a zero-permit semaphore until the completion handler releases it, then returns
 * the value the handler handed to blockVar.
 */
package com.jalrevik;

import java.util.concurrent.Semaphore;

public class StorageManagerSynchAdapter {
    public static String getStringValueForKey(final String key) {
        // Starting with zero permits makes the acquire below wait for the handler's release.
        final Semaphore sem = new Semaphore( 0 );
        final BlockVariable<String> blockVar = new BlockVariable<>();

        IDBCompletionHandlerStringResult<Boolean, String> completionHandler
                = new IDBCompletionHandlerStringResult<Boolean, String>(){
            public void execute(Boolean result, String value) {
                blockVar.retain(value);
                sem.release();
            }
        };
        // After queueing, the thread waits without reacting to interrupts, so this returns only
        // once the handler has run.
        StorageManager.getInstance().getStringValueForKey(key,completionHandler );
        //waiting block until handler call sem release
        sem.acquireUninterruptibly();
        return blockVar.release();
    }

    public static Boolean setStringValueForKey(final String value,final String key) {
        final Semaphore sem = new Semaphore( 0 );
        final BlockVariable<Boolean> blockVar = new BlockVariable<>();
        IDBCompletionHandlerSimple<Boolean> completionHandler
                = new IDBCompletionHandlerSimple<Boolean>(){
            public void execute(Boolean responded) {
                blockVar.retain(responded);
                sem.release();
            }
        };
        StorageManager.getInstance().setStringValueForKeyWithHandler(value,key,completionHandler );
        //waiting block until handler call sem release
        sem.acquireUninterruptibly();
        return blockVar.release();
    }
}
