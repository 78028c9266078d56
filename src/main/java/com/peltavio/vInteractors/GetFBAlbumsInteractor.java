/*
 * Contract to load albums and report them to the given listener.
 */
package com.peltavio.vInteractors;

import com.peltavio.vListener.GetFBAlbumsListener;

public interface GetFBAlbumsInteractor {
    void getFacebookAlbums(GetFBAlbumsListener GetFBAlbumsListener);
}
