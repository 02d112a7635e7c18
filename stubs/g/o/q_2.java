// Alias of androidx.lifecycle.MutableLiveData: maps the letters the app calls.
package g.o;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class q_2<T> extends MutableLiveData<T> {

    public void a(T value) { postValue(value); }

    public void b(T value) { setValue(value); }

    public T a() { return getValue(); }

    public void a(LifecycleOwner owner, Observer<? super T> observer) { observe(owner, observer); }
}
