/*
 * Keeps one FragmengManager per string key, each owning its own stack of fragments.
 * getFragmengManager creates the instance for a new key under the class lock and returns the
 * stored one after that, so equal keys always share a stack.
 */
package com.torrozo.tailbox.app.manager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FragmengManager {

    static Map<String,FragmengManager> managerMap = new HashMap<>() ;
    Stack<Fragment> fragmentStack = new Stack<>();
    public static FragmengManager getFragmengManager(String key){
        {
            synchronized (FragmengManager.class){
                if( !managerMap.containsKey(key) ){
                    synchronized (FragmengManager.class){

                        managerMap.put(key,new FragmengManager())   ;

                    }
                }
                return managerMap.get(key);
            }
        }
    }


    public void sta(){
        Fragment fragment = fragmentStack.pop() ;
        fragmentStack.add(new Fragment() ) ;
        fragmentStack.remove(fragmentStack )  ;

    }



}
