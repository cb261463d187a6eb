package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

/**
 * The service's message sender (Updater.messageSender). Built like RequestSender: each request
 * has a kind, its frame is 8 zero bytes, the kind, then the arguments little-endian (FrameBody),
 * and the reply goes to the callback by that kind. Replies reach it through Request.rpcClientHandler.
 */
public class RpcClient {
	public static final int KEEP_ALIVE = 0x52430001;
	public static final int UPDATE = 0x52430002;
	public static final int REQUEST_SESSION = 0x52430003;
	public static final int REQUEST_APP_LIST = 0x52430004;
	public static final int REQUEST_DETAILS = 0x52430005;
	public static final int VISIT_APP = 0x52430006;
	public static final int FOLLOW_APP = 0x52430007;
	public static final int UNFOLLOW_APP = 0x52430008;
	public static final int SAVE_TRACK = 0x52430009;
	public static final int CREATE_APP = 0x5243000A;
	public static final int RENAME_APP = 0x5243000B;
	public static final int DELETE_APP = 0x5243000C;
	public static final int REQUEST_EXPLORE_ITEMS = 0x5243000D;
	public static final int SAVE_EXPLORE_ITEM = 0x5243000E;
	public static final int UPLOAD_IMAGE = 0x5243000F;
	public static final int DELETE_IMAGE = 0x52430010;
	public static final int LIST_PAGES = 0x52430011;
	public static final int CREATE_PAGE = 0x52430012;
	public static final int RENAME_PAGE = 0x52430013;
	public static final int DELETE_PAGE = 0x52430014;
	public static final int SET_HOME_PAGE = 0x52430015;
	public static final int FETCH_PAGE = 0x52430016;
	public static final int FETCH_ELEMENT = 0x52430017;
	public static final int SEND_INDEX_REQUEST = 0x52430018;
	public static final int SEND_INTERFACE_REQUEST = 0x52430019;
	public static final int SEND_PAGE_INPUT = 0x5243001A;
	public static final int SEND_REMOVE_TABLE = 0x5243001B;
	public static final int CREATE_TABLE = 0x5243001C;
	public static final int SEND_CONTENT_UPDATE = 0x5243001D;
	public static final int SEND_CONTENT_SAVE_NEW = 0x5243001E;
	public static final int SEND_CONTENT_SAVE = 0x5243001F;
	public static final int DELETE_CONTENT = 0x52430020;
	public static final int UPLOAD_FILE = 0x52430021;
	public static final int REQUEST_BLOCK = 0x52430022;
	public static final int FETCH_FILE_FOR_RESULT = 0x52430023;
	public static final int FETCH_FILE_FOR_ERROR = 0x52430024;
	public static final int REQUEST_WIDGET_PRODUCTS = 0x52430025;
	public static final int REQUEST_ROWS = 0x52430026;
	public static final int SEND_TYPE_LIST_REQUEST = 0x52430027;
	public static final int SEND_CATEGORY_LOAD_REQUEST = 0x52430028;
	public static final int SEND_CATEGORY_REQUEST = 0x52430029;
	public static final int CREATE_PRODUCT = 0x5243002A;
	public static final int CREATE_PRODUCT_TYPE = 0x5243002B;
	public static final int REQUEST_PRODUCT = 0x5243002C;
	public static final int REQUEST_PRODUCT_STATUS = 0x5243002D;
	public static final int REQUEST_PAUSE = 0x5243002E;
	public static final int UPLOAD_PRODUCT_IMAGE = 0x5243002F;
	public static final int SEND_NAMED_RECORD = 0x52430030;
	public static final int REQUEST_ADD_TO_CART = 0x52430031;
	public static final int REQUEST_CART_CONTENT = 0x52430032;
	public static final int LOAD_CHATS = 0x52430033;
	public static final int CREATE_CHAT = 0x52430034;
	public static final int DELETE_CHAT = 0x52430035;
	public static final int LOAD_CHANNELS = 0x52430036;
	public static final int CREATE_CHANNEL = 0x52430037;
	public static final int DELETE_CHANNEL = 0x52430038;
	public static final int SEND_CREATE_CHANNEL = 0x52430039;
	public static final int SEND_CREATE_CHANNEL_IN_APP = 0x5243003A;
	public static final int CREATE_GROUP = 0x5243003B;
	public static final int REQUEST_CHANNEL_CONTENT = 0x5243003C;
	public static final int SEND_CHANNEL_INFO = 0x5243003D;
	public static final int SEND_CHAT_INFO = 0x5243003E;
	public static final int SEND_SEQUENCE_REQUEST = 0x5243003F;
	public static final int SEND_USER_INFO = 0x52430040;
	public static final int SEND_MESSAGE_LIST_REQUEST = 0x52430041;
	public static final int SEND_IMAGE_UPLOAD = 0x52430042;
	public static final int SEND_CHAT_MESSAGE = 0x52430043;
	public static final int SEND_LEAVE_CHAT = 0x52430044;
	public static final int SEND_CHAT_REQUEST = 0x52430045;
	public static final int SEND_POST_VISIT = 0x52430046;
	public static final int SEND_POST_LEAVE = 0x52430047;
	public static final int FETCH_TABLE = 0x52430048;
	public static final int SEND_EMPTY_REQUEST = 0x52430049;
	public static final int SUGGEST_CATEGORY = 0x5243004A;
	public static final int SUGGEST_GROUP = 0x5243004B;
	public static final int REQUEST_PLACE = 0x5243004C;
	public static final int REQUEST_GROUP = 0x5243004D;
	public static final int SEND_COMMAND_WITH_CODE = 0x5243004E;
	public static final int REQUEST_LIST = 0x5243004F;

	Updater updater;

	public RpcClient(Updater updater){
		this.updater = updater;
	}

	public interface ReplyListener {
		void onReply(Request request);
	}

	public interface DownloadListener {
		void onDownloadComplete(Request request, byte[] data);
		void onDownloadProgress(Request request, RequestError err, Object param);
		void onDownloadError(Request request, RequestError err, Object param);
	}
	
	public interface OnEditListener {
		void onSessionReady(Request request, ContainerFile result, boolean editable);
		void onSessionLost(Request request, RequestError err, Object param);
	}
	
	public interface AppListCallback {
		void onAppList(Request request, TrackList result);
		void onAppListError(Request request, RequestError err, Object param);
	}
	
	public interface OnAppLoadListener {
		void onDetailsReceived(Request request, TrackInfo result);
		void onDetailsError(Request request, RequestError err, Object param);
	}
	
	public interface OnDetailsListener {
		void onVisited(Request request);
		void onVisitError(Request request, RequestError err, Object param);
	}
	
	public interface OnDeleteListener {
		void onFollowed(Request request);
		void onFollowError(Request request, RequestError err, Object param);
	}
	
	public interface OnConfigureListener {
		void onUnfollowed(Request request);
		void onUnfollowError(Request request, RequestError err, Object param);
	}
	
	public interface ErrorListener2 {
		void onRequestDone(Request request);
		void onRequestFailed(Request request, RequestError err, Object param);
	}
	
	public interface OnAppCreateListener {
		void onAppCreated(Request request, ChunkParser2 result);
		void onAppFailed(Request request, RequestError err, Object param);
	}
	
	public interface DetailCallback {
		void onRenameSuccess(Request request);
		void onRenameError(Request request, RequestError err, Object param);
	}
	
	public interface DeleteCallback {
		void onDeleteSuccess(Request request);
		void onDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface DataCallback {
		void onItemsLoaded(Request request, ItemTable result);
		void onLoadError(Request request, RequestError err, Object param);
	}
	
	public interface ExploreSaveCallback {
		void onItemsChanged(Request request);
		void onRegisterError(Request request, RequestError err, Object param);
	}
	
	public interface UploadCallback {
		void onImageUploaded(Request request);
		void onImageUploadError(Request request, RequestError err, Object param);
	}
	
	public interface ProgressCallback {
		void onImageDeleted(Request request);
		void onImageDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface ResultListener {
		void onPagesLoaded(Request request, ChunkList result);
		void onPagesError(Request request, RequestError err, Object param);
	}
	
	public interface ProgressListener {
		void onPageCreated(Request request, int result);
		void onPageCreateError(Request request, RequestError err, Object param);
	}
	
	public interface CompleteListener {
		void onRenamed(Request request);
		void onRenameFailed(Request request, RequestError err, Object param);
	}
	
	public interface TaskListener {
		void onPageDeleted(Request request);
		void onPageDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface WidgetListener {
		void onSectionLoaded(Request request, SectionParser result);
		void onPageLoadFailed(Request request, RequestError err, Object param);
	}
	
	public interface PageDataListener {
		void onElementLoaded(Request request, Element result);
		void onElementError(Request request, RequestError err, Object param);
	}
	
	public interface IndexCallback {
		void onIndexLoaded(Request request, FlagIndexList result);
		void onIndexLoadError(Request request, RequestError err, Object param);
	}
	
	public interface InterfaceCallback {
		void onInterfacesLoaded(Request request, Container result);
		void onInterfacesError(Request request, RequestError err, Object param);
	}
	
	public interface PageTablesCallback {
		void onPageTablesChanged(Request request);
		void onPageTablesError(Request request, RequestError err, Object param);
	}
	
	public interface TableCreateCallback {
		void onTableCreated(Request request, int result);
		void onTableCreateError(Request request, RequestError err, Object param);
	}
	
	public interface ContentCallback {
		void onContentLoaded(Request request, Binding result);
		void onContentError(Request request, RequestError err, Object param);
	}
	
	public interface SeekCallback {
		void onContentCreated(Request request, int result);
		void onContentCreateError(Request request, RequestError err, Object param);
	}
	
	public interface ModeCallback {
		void onContentSaved(Request request);
		void onContentSaveError(Request request, RequestError err, Object param);
	}
	
	public interface ErrorListener {
		void onContentDeleted(Request request);
		void onContentDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface BlobCallback {
		void onDigestReceived(Request request, DigestChunk result);
		void onUploadError(Request request, RequestError err, Object param);
	}
	
	public interface CartCallback {
		void onBlockLoaded(Request request, Block2 result);
		void onRequestFailed(Request request, RequestError err, Object param);
	}
	
	public interface ResultCallback {
		void onMessageUpdated(Request request, Block2 result);
		void onTaskDone(Request request, RequestError err, Object param);
	}
	
	public interface ErrorCallback {
		void onMessageDone(Request request, Block2 result);
		void onTaskCancelled(Request request, RequestError err, Object param);
	}
	
	public interface ProductLoadCallback2 {
		void onReply(Request request, SlotTable result);
		void onLoadError(Request request, RequestError err, Object param);
	}
	
	public interface PageListener {
		void onRowsUpdated(Request request, GroupList2 result);
		void onRequestError(Request request, RequestError err, Object param);
	}
	
	public interface ViewListener {
		void onTypeListLoaded(Request request, ChunkTable result);
		void onTypeListError(Request request, RequestError err, Object param);
	}
	
	public interface TypeLoadListener {
		void onTypeLoaded(Request request, Section2 result);
		void onTypeLoadError(Request request, RequestError err, Object param);
	}
	
	public interface ProductLoadListener {
		void onProductListLoaded(Request request, SlotSet result);
		void onProductListError(Request request, RequestError err, Object param);
	}
	
	public interface CategoryProductListener {
		void onResultCode(Request request, int result);
		void onProductAddError(Request request, RequestError err, Object param);
	}
	
	public interface ProductTypeCallback {
		void onProductTypeCreated(Request request, int result);
		void onProductTypeError(Request request, RequestError err, Object param);
	}
	
	public interface ProductLoadCallback {
		void onProductLoaded(Request request, RecordHeader result);
		void onRequestError(Request request, RequestError err, Object param);
	}
	
	public interface ImageCallback {
		void onServiceAttached(Request request);
		void onTaskProgress(Request request, RequestError err, Object param);
	}
	
	public interface PauseCallback {
		void onServiceDetached(Request request);
		void onTaskResult(Request request, RequestError err, Object param);
	}
	
	public interface RefreshCallback {
		void onProductImageUploaded(Request request);
		void onProductImageUploadError(Request request, RequestError err, Object param);
	}
	
	public interface DialogCallback {
		void onProductSaved(Request request);
		void onProductSaveError(Request request, RequestError err, Object param);
	}
	
	public interface AddToCartCallback {
		void onAddToCartFinished(Request request);
		void onCartRequestError(Request request, RequestError err, Object param);
	}
	
	public interface CartContentCallback {
		void onCartLoaded(Request request, PartTable result);
		void onCartRequestFailed(Request request, RequestError err, Object param);
	}
	
	public interface ChatListener {
		void onChatsLoaded(Request request, RecordList result);
		void onListError(Request request, RequestError err, Object param);
	}
	
	public interface ChatRefreshListener {
		void onCreated(Request request, int result);
		void onCreateError(Request request, RequestError err, Object param);
	}
	
	public interface ChatSessionListener {
		void onSessionRefresh(Request request);
		void onDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface ChannelRefreshListener {
		void onChannelsLoaded(Request request, BlockTable result);
		void onListError(Request request, RequestError err, Object param);
	}
	
	public interface ChannelListener {
		void onCreated(Request request, int result);
		void onCreateError(Request request, RequestError err, Object param);
	}
	
	public interface SessionListener {
		void onSessionRefresh(Request request);
		void onDeleteError(Request request, RequestError err, Object param);
	}
	
	public interface ChannelCreateListener {
		void onChannelCreated(Request request, ChunkParser2 result);
		void onCreateFailed(Request request, RequestError err, Object param);
	}
	
	public interface ChannelErrorListener {
		void onChannelAdded(Request request, int result);
		void onChannelAddError(Request request, RequestError err, Object param);
	}
	
	public interface ListCallback2 {
		void onGroupCreated(Request request, ChunkParser2 result);
		void onGroupFailed(Request request, RequestError err, Object param);
	}
	
	public interface ChannelsListener {
		void onChannelsLoaded(Request request, TableHeader result);
		void onRefreshDone(Request request, RequestError err, Object param);
	}
	
	public interface ChannelInfoListener {
		void onNamedRecord(Request request, NamedRecord result);
		void onChannelError(Request request, RequestError err, Object param);
	}
	
	public interface ChatInfoListener {
		void onFileEntry(Request request, FileEntry2 result);
		void onRecordBlock(Request request, RecordBlock result);
		void onChatInfoError(Request request, RequestError err, Object param);
	}
	
	public interface UserInfoListener {
		void onFileEntry(Request request, FileEntry2 result);
		void onUserInfoError(Request request, RequestError err, Object param);
	}
	
	public interface EventListener {
		void onTableHeader(Request request, TableHeader result);
		void onPostListError(Request request, RequestError err, Object param);
	}
	
	public interface UploadListener {
		void onDigest(Request request, DigestChunk result);
		void onUploadError(Request request, RequestError err, Object param);
	}
	
	public interface LeaveListener {
		void onLeft(Request request);
		void onLeaveError(Request request, RequestError err, Object param);
	}
	
	public interface UserErrorListener {
		void onJoined(Request request);
		void onMembershipError(Request request, RequestError err, Object param);
	}
	
	public interface PostVisitCallback {
		void onPostVisitSent(Request request);
		void onPostVisitFailed(Request request, RequestError err, Object param);
	}
	
	public interface PostLeaveCallback {
		void onPostLeaveSent(Request request);
		void onPostLeaveFailed(Request request, RequestError err, Object param);
	}
	
	public interface RequestCallback {
		void onDataLoaded(Request request, EntryTable result);
		void onChildPlacesError(Request request, RequestError err, Object param);
	}
	
	public interface CategoryCallback {
		void onCategoriesLoaded(Request request, FrameList result);
		void onCategoriesError(Request request, RequestError err, Object param);
	}
	
	public interface GroupLoadCallback {
		void onCategorySuggested(Request request);
		void onSuggestCategoryError(Request request, RequestError err, Object param);
	}
	
	public interface GroupUpdateCallback {
		void onReady(Request request);
		void onUpdateFailed(Request request, RequestError err, Object param);
	}
	
	public interface ItemsCallback {
		void onReply(Request request, VersionedRecord result);
		void onInfoError(Request request, RequestError err, Object param);
	}
	
	public interface GroupCallback {
		void onReply(Request request, NamedEntry result);
		void onToastError(Request request, RequestError err, Object param);
	}
	
	public interface MarkerCallback {
		void onReply(Request request, MarkerTable result);
		void onLoadError(Request request, RequestError err, Object param);
	}
	
	public interface ListCallback {
		void onListResult(Request request, GroupList result);
		void onListError(Request request, RequestError err, Object param);
	}
	
	public interface OptionCallback {
		void onTaskCancelled(Request request);
		void onTaskUpdate(Request request, RequestError err, Object param);
	}
	
	public interface WidgetActionCallback {
		void onResult(Request request, MagicBlock result);
		void onError(Request request, RequestError err, Object param);
	}
	
	/**
	 * One reply produces exactly one call: the success method, or the error method with
	 * RequestError.Exception and the Message, or with ParseFailed when the record does not parse.
	 */
	public static void dispatchResponse(Request request, int requestKind, Object handler, byte[] payload, Message error){
		switch(requestKind){
		case KEEP_ALIVE: {
			// Any answer, even an error, shows the link is alive.
			((ReplyListener)handler).onReply(request);
			break;
		}
		case UPDATE: {
			DownloadListener h = (DownloadListener)handler;
			if(error != null)
			{
				h.onDownloadError(request, RequestError.Exception, error);
				break;
			}
			h.onDownloadComplete(request, payload);
			break;
		}
		case REQUEST_SESSION: {
			OnEditListener h = (OnEditListener)handler;
			ContainerFile resp = new ContainerFile();
			int end;
			if(error != null)
				h.onSessionLost(request, RequestError.Exception, error);
			else if((end = resp.parse(payload, 0)) == 0)
				h.onSessionLost(request, RequestError.ParseFailed, null);
			// the byte after the record tells whether the caller may edit the app
			else
				h.onSessionReady(request, resp, end < payload.length && payload[end] != 0);
			break;
		}
		case REQUEST_APP_LIST: {
			AppListCallback h = (AppListCallback)handler;
			TrackList resp = new TrackList();
			if(error != null)
				h.onAppListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onAppListError(request, RequestError.ParseFailed, null);
			else
				h.onAppList(request, resp);
			break;
		}
		case REQUEST_DETAILS: {
			OnAppLoadListener h = (OnAppLoadListener)handler;
			TrackInfo resp = new TrackInfo();
			if(error != null)
				h.onDetailsError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onDetailsError(request, RequestError.ParseFailed, null);
			else
				h.onDetailsReceived(request, resp);
			break;
		}
		case VISIT_APP: {
			OnDetailsListener h = (OnDetailsListener)handler;
			if(error != null)
				h.onVisitError(request, RequestError.Exception, error);
			else
				h.onVisited(request);
			break;
		}
		case FOLLOW_APP: {
			OnDeleteListener h = (OnDeleteListener)handler;
			if(error != null)
				h.onFollowError(request, RequestError.Exception, error);
			else
				h.onFollowed(request);
			break;
		}
		case UNFOLLOW_APP: {
			OnConfigureListener h = (OnConfigureListener)handler;
			if(error != null)
				h.onUnfollowError(request, RequestError.Exception, error);
			else
				h.onUnfollowed(request);
			break;
		}
		case SAVE_TRACK: {
			ErrorListener2 h = (ErrorListener2)handler;
			if(error != null)
				h.onRequestFailed(request, RequestError.Exception, error);
			else
				h.onRequestDone(request);
			break;
		}
		case CREATE_APP: {
			OnAppCreateListener h = (OnAppCreateListener)handler;
			ChunkParser2 resp = new ChunkParser2();
			if(error != null)
				h.onAppFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onAppFailed(request, RequestError.ParseFailed, null);
			else
				h.onAppCreated(request, resp);
			break;
		}
		case RENAME_APP: {
			DetailCallback h = (DetailCallback)handler;
			if(error != null)
				h.onRenameError(request, RequestError.Exception, error);
			else
				h.onRenameSuccess(request);
			break;
		}
		case DELETE_APP: {
			DeleteCallback h = (DeleteCallback)handler;
			if(error != null)
				h.onDeleteError(request, RequestError.Exception, error);
			else
				h.onDeleteSuccess(request);
			break;
		}
		case REQUEST_EXPLORE_ITEMS: {
			DataCallback h = (DataCallback)handler;
			ItemTable resp = new ItemTable();
			if(error != null)
				h.onLoadError(request, RequestError.Exception, error);
			else if(resp.read(payload, 0) == 0)
				h.onLoadError(request, RequestError.ParseFailed, null);
			else
				h.onItemsLoaded(request, resp);
			break;
		}
		case SAVE_EXPLORE_ITEM: {
			ExploreSaveCallback h = (ExploreSaveCallback)handler;
			if(error != null)
				h.onRegisterError(request, RequestError.Exception, error);
			else
				h.onItemsChanged(request);
			break;
		}
		case UPLOAD_IMAGE: {
			UploadCallback h = (UploadCallback)handler;
			if(error != null)
				h.onImageUploadError(request, RequestError.Exception, error);
			else
				h.onImageUploaded(request);
			break;
		}
		case DELETE_IMAGE: {
			ProgressCallback h = (ProgressCallback)handler;
			if(error != null)
				h.onImageDeleteError(request, RequestError.Exception, error);
			else
				h.onImageDeleted(request);
			break;
		}
		case LIST_PAGES: {
			ResultListener h = (ResultListener)handler;
			ChunkList resp = new ChunkList();
			if(error != null)
				h.onPagesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onPagesError(request, RequestError.ParseFailed, null);
			else
				h.onPagesLoaded(request, resp);
			break;
		}
		case CREATE_PAGE: {
			ProgressListener h = (ProgressListener)handler;
			if(error != null)
				h.onPageCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onPageCreateError(request, RequestError.ParseFailed, null);
			else
				h.onPageCreated(request, FrameBody.readInt(payload));
			break;
		}
		case RENAME_PAGE: {
			CompleteListener h = (CompleteListener)handler;
			if(error != null)
				h.onRenameFailed(request, RequestError.Exception, error);
			else
				h.onRenamed(request);
			break;
		}
		case DELETE_PAGE: {
			TaskListener h = (TaskListener)handler;
			if(error != null)
				h.onPageDeleteError(request, RequestError.Exception, error);
			else
				h.onPageDeleted(request);
			break;
		}
		case SET_HOME_PAGE: {
			ErrorListener2 h = (ErrorListener2)handler;
			if(error != null)
				h.onRequestFailed(request, RequestError.Exception, error);
			else
				h.onRequestDone(request);
			break;
		}
		case FETCH_PAGE: {
			WidgetListener h = (WidgetListener)handler;
			SectionParser resp = new SectionParser();
			if(error != null)
				h.onPageLoadFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onPageLoadFailed(request, RequestError.ParseFailed, null);
			else
				h.onSectionLoaded(request, resp);
			break;
		}
		case FETCH_ELEMENT: {
			PageDataListener h = (PageDataListener)handler;
			Element resp = new Element();
			if(error != null)
				h.onElementError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onElementError(request, RequestError.ParseFailed, null);
			else
				h.onElementLoaded(request, resp);
			break;
		}
		case SEND_INDEX_REQUEST: {
			IndexCallback h = (IndexCallback)handler;
			FlagIndexList resp = new FlagIndexList();
			if(error != null)
				h.onIndexLoadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onIndexLoadError(request, RequestError.ParseFailed, null);
			else
				h.onIndexLoaded(request, resp);
			break;
		}
		case SEND_INTERFACE_REQUEST: {
			InterfaceCallback h = (InterfaceCallback)handler;
			Container resp = new Container();
			if(error != null)
				h.onInterfacesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onInterfacesError(request, RequestError.ParseFailed, null);
			else
				h.onInterfacesLoaded(request, resp);
			break;
		}
		case SEND_PAGE_INPUT: {
			PageTablesCallback h = (PageTablesCallback)handler;
			if(error != null)
				h.onPageTablesError(request, RequestError.Exception, error);
			else
				h.onPageTablesChanged(request);
			break;
		}
		case SEND_REMOVE_TABLE: {
			PageTablesCallback h = (PageTablesCallback)handler;
			if(error != null)
				h.onPageTablesError(request, RequestError.Exception, error);
			else
				h.onPageTablesChanged(request);
			break;
		}
		case CREATE_TABLE: {
			TableCreateCallback h = (TableCreateCallback)handler;
			if(error != null)
				h.onTableCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onTableCreateError(request, RequestError.ParseFailed, null);
			else
				h.onTableCreated(request, FrameBody.readInt(payload));
			break;
		}
		case SEND_CONTENT_UPDATE: {
			ContentCallback h = (ContentCallback)handler;
			Binding resp = new Binding();
			if(error != null)
				h.onContentError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onContentError(request, RequestError.ParseFailed, null);
			else
				h.onContentLoaded(request, resp);
			break;
		}
		case SEND_CONTENT_SAVE_NEW: {
			SeekCallback h = (SeekCallback)handler;
			if(error != null)
				h.onContentCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onContentCreateError(request, RequestError.ParseFailed, null);
			else
				h.onContentCreated(request, FrameBody.readInt(payload));
			break;
		}
		case SEND_CONTENT_SAVE: {
			ModeCallback h = (ModeCallback)handler;
			if(error != null)
				h.onContentSaveError(request, RequestError.Exception, error);
			else
				h.onContentSaved(request);
			break;
		}
		case DELETE_CONTENT: {
			ErrorListener h = (ErrorListener)handler;
			if(error != null)
				h.onContentDeleteError(request, RequestError.Exception, error);
			else
				h.onContentDeleted(request);
			break;
		}
		case UPLOAD_FILE: {
			BlobCallback h = (BlobCallback)handler;
			DigestChunk resp = new DigestChunk();
			if(error != null)
				h.onUploadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onUploadError(request, RequestError.ParseFailed, null);
			else
				h.onDigestReceived(request, resp);
			break;
		}
		case REQUEST_BLOCK: {
			CartCallback h = (CartCallback)handler;
			Block2 resp = new Block2();
			if(error != null)
				h.onRequestFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onRequestFailed(request, RequestError.ParseFailed, null);
			else
				h.onBlockLoaded(request, resp);
			break;
		}
		case FETCH_FILE_FOR_RESULT: {
			ResultCallback h = (ResultCallback)handler;
			Block2 resp = new Block2();
			if(error != null)
				h.onTaskDone(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onTaskDone(request, RequestError.ParseFailed, null);
			else
				h.onMessageUpdated(request, resp);
			break;
		}
		case FETCH_FILE_FOR_ERROR: {
			ErrorCallback h = (ErrorCallback)handler;
			Block2 resp = new Block2();
			if(error != null)
				h.onTaskCancelled(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onTaskCancelled(request, RequestError.ParseFailed, null);
			else
				h.onMessageDone(request, resp);
			break;
		}
		case REQUEST_WIDGET_PRODUCTS: {
			ProductLoadCallback2 h = (ProductLoadCallback2)handler;
			SlotTable resp = new SlotTable();
			if(error != null)
				h.onLoadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onLoadError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case REQUEST_ROWS: {
			PageListener h = (PageListener)handler;
			GroupList2 resp = new GroupList2();
			if(error != null)
				h.onRequestError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onRequestError(request, RequestError.ParseFailed, null);
			else
				h.onRowsUpdated(request, resp);
			break;
		}
		case SEND_TYPE_LIST_REQUEST: {
			ViewListener h = (ViewListener)handler;
			ChunkTable resp = new ChunkTable();
			if(error != null)
				h.onTypeListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onTypeListError(request, RequestError.ParseFailed, null);
			else
				h.onTypeListLoaded(request, resp);
			break;
		}
		case SEND_CATEGORY_LOAD_REQUEST: {
			TypeLoadListener h = (TypeLoadListener)handler;
			Section2 resp = new Section2();
			if(error != null)
				h.onTypeLoadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onTypeLoadError(request, RequestError.ParseFailed, null);
			else
				h.onTypeLoaded(request, resp);
			break;
		}
		case SEND_CATEGORY_REQUEST: {
			ProductLoadListener h = (ProductLoadListener)handler;
			SlotSet resp = new SlotSet();
			if(error != null)
				h.onProductListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onProductListError(request, RequestError.ParseFailed, null);
			else
				h.onProductListLoaded(request, resp);
			break;
		}
		case CREATE_PRODUCT: {
			CategoryProductListener h = (CategoryProductListener)handler;
			if(error != null)
				h.onProductAddError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onProductAddError(request, RequestError.ParseFailed, null);
			else
				h.onResultCode(request, FrameBody.readInt(payload));
			break;
		}
		case CREATE_PRODUCT_TYPE: {
			ProductTypeCallback h = (ProductTypeCallback)handler;
			if(error != null)
				h.onProductTypeError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onProductTypeError(request, RequestError.ParseFailed, null);
			else
				h.onProductTypeCreated(request, FrameBody.readInt(payload));
			break;
		}
		case REQUEST_PRODUCT: {
			ProductLoadCallback h = (ProductLoadCallback)handler;
			RecordHeader resp = new RecordHeader();
			if(error != null)
				h.onRequestError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onRequestError(request, RequestError.ParseFailed, null);
			else
				h.onProductLoaded(request, resp);
			break;
		}
		case REQUEST_PRODUCT_STATUS: {
			ImageCallback h = (ImageCallback)handler;
			if(error != null)
				h.onTaskProgress(request, RequestError.Exception, error);
			else
				h.onServiceAttached(request);
			break;
		}
		case REQUEST_PAUSE: {
			PauseCallback h = (PauseCallback)handler;
			if(error != null)
				h.onTaskResult(request, RequestError.Exception, error);
			else
				h.onServiceDetached(request);
			break;
		}
		case UPLOAD_PRODUCT_IMAGE: {
			RefreshCallback h = (RefreshCallback)handler;
			if(error != null)
				h.onProductImageUploadError(request, RequestError.Exception, error);
			else
				h.onProductImageUploaded(request);
			break;
		}
		case SEND_NAMED_RECORD: {
			DialogCallback h = (DialogCallback)handler;
			if(error != null)
				h.onProductSaveError(request, RequestError.Exception, error);
			else
				h.onProductSaved(request);
			break;
		}
		case REQUEST_ADD_TO_CART: {
			AddToCartCallback h = (AddToCartCallback)handler;
			if(error != null)
				h.onCartRequestError(request, RequestError.Exception, error);
			else
				h.onAddToCartFinished(request);
			break;
		}
		case REQUEST_CART_CONTENT: {
			CartContentCallback h = (CartContentCallback)handler;
			PartTable resp = new PartTable();
			if(error != null)
				h.onCartRequestFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onCartRequestFailed(request, RequestError.ParseFailed, null);
			else
				h.onCartLoaded(request, resp);
			break;
		}
		case LOAD_CHATS: {
			ChatListener h = (ChatListener)handler;
			RecordList resp = new RecordList();
			if(error != null)
				h.onListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onListError(request, RequestError.ParseFailed, null);
			else
				h.onChatsLoaded(request, resp);
			break;
		}
		case CREATE_CHAT: {
			ChatRefreshListener h = (ChatRefreshListener)handler;
			if(error != null)
				h.onCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onCreateError(request, RequestError.ParseFailed, null);
			else
				h.onCreated(request, FrameBody.readInt(payload));
			break;
		}
		case DELETE_CHAT: {
			ChatSessionListener h = (ChatSessionListener)handler;
			if(error != null)
				h.onDeleteError(request, RequestError.Exception, error);
			else
				h.onSessionRefresh(request);
			break;
		}
		case LOAD_CHANNELS: {
			ChannelRefreshListener h = (ChannelRefreshListener)handler;
			BlockTable resp = new BlockTable();
			if(error != null)
				h.onListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onListError(request, RequestError.ParseFailed, null);
			else
				h.onChannelsLoaded(request, resp);
			break;
		}
		case CREATE_CHANNEL: {
			ChannelListener h = (ChannelListener)handler;
			if(error != null)
				h.onCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onCreateError(request, RequestError.ParseFailed, null);
			else
				h.onCreated(request, FrameBody.readInt(payload));
			break;
		}
		case DELETE_CHANNEL: {
			SessionListener h = (SessionListener)handler;
			if(error != null)
				h.onDeleteError(request, RequestError.Exception, error);
			else
				h.onSessionRefresh(request);
			break;
		}
		case SEND_CREATE_CHANNEL: {
			ChannelCreateListener h = (ChannelCreateListener)handler;
			ChunkParser2 resp = new ChunkParser2();
			if(error != null)
				h.onCreateFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onCreateFailed(request, RequestError.ParseFailed, null);
			else
				h.onChannelCreated(request, resp);
			break;
		}
		case SEND_CREATE_CHANNEL_IN_APP: {
			ChannelErrorListener h = (ChannelErrorListener)handler;
			if(error != null)
				h.onChannelAddError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onChannelAddError(request, RequestError.ParseFailed, null);
			else
				h.onChannelAdded(request, FrameBody.readInt(payload));
			break;
		}
		case CREATE_GROUP: {
			ListCallback2 h = (ListCallback2)handler;
			ChunkParser2 resp = new ChunkParser2();
			if(error != null)
				h.onGroupFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onGroupFailed(request, RequestError.ParseFailed, null);
			else
				h.onGroupCreated(request, resp);
			break;
		}
		case REQUEST_CHANNEL_CONTENT: {
			ChannelsListener h = (ChannelsListener)handler;
			TableHeader resp = new TableHeader();
			if(error != null)
				h.onRefreshDone(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onRefreshDone(request, RequestError.ParseFailed, null);
			else
				h.onChannelsLoaded(request, resp);
			break;
		}
		case SEND_CHANNEL_INFO: {
			ChannelInfoListener h = (ChannelInfoListener)handler;
			NamedRecord resp = new NamedRecord();
			if(error != null)
				h.onChannelError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onChannelError(request, RequestError.ParseFailed, null);
			else
				h.onNamedRecord(request, resp);
			break;
		}
		case SEND_CHAT_INFO: {
			ChatInfoListener h = (ChatInfoListener)handler;
			FileEntry2 resp = new FileEntry2();
			if(error != null)
				h.onChatInfoError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onChatInfoError(request, RequestError.ParseFailed, null);
			else
				h.onFileEntry(request, resp);
			break;
		}
		case SEND_SEQUENCE_REQUEST: {
			WidgetListener h = (WidgetListener)handler;
			SectionParser resp = new SectionParser();
			if(error != null)
				h.onPageLoadFailed(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onPageLoadFailed(request, RequestError.ParseFailed, null);
			else
				h.onSectionLoaded(request, resp);
			break;
		}
		case SEND_USER_INFO: {
			UserInfoListener h = (UserInfoListener)handler;
			FileEntry2 resp = new FileEntry2();
			if(error != null)
				h.onUserInfoError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onUserInfoError(request, RequestError.ParseFailed, null);
			else
				h.onFileEntry(request, resp);
			break;
		}
		case SEND_MESSAGE_LIST_REQUEST: {
			EventListener h = (EventListener)handler;
			TableHeader resp = new TableHeader();
			if(error != null)
				h.onPostListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onPostListError(request, RequestError.ParseFailed, null);
			else
				h.onTableHeader(request, resp);
			break;
		}
		case SEND_IMAGE_UPLOAD: {
			UploadListener h = (UploadListener)handler;
			DigestChunk resp = new DigestChunk();
			if(error != null)
				h.onUploadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onUploadError(request, RequestError.ParseFailed, null);
			else
				h.onDigest(request, resp);
			break;
		}
		case SEND_CHAT_MESSAGE: {
			ChatRefreshListener h = (ChatRefreshListener)handler;
			if(error != null)
				h.onCreateError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onCreateError(request, RequestError.ParseFailed, null);
			else
				h.onCreated(request, FrameBody.readInt(payload));
			break;
		}
		case SEND_LEAVE_CHAT: {
			LeaveListener h = (LeaveListener)handler;
			if(error != null)
				h.onLeaveError(request, RequestError.Exception, error);
			else
				h.onLeft(request);
			break;
		}
		case SEND_CHAT_REQUEST: {
			UserErrorListener h = (UserErrorListener)handler;
			if(error != null)
				h.onMembershipError(request, RequestError.Exception, error);
			else
				h.onJoined(request);
			break;
		}
		case SEND_POST_VISIT: {
			PostVisitCallback h = (PostVisitCallback)handler;
			if(error != null)
				h.onPostVisitFailed(request, RequestError.Exception, error);
			else
				h.onPostVisitSent(request);
			break;
		}
		case SEND_POST_LEAVE: {
			PostLeaveCallback h = (PostLeaveCallback)handler;
			if(error != null)
				h.onPostLeaveFailed(request, RequestError.Exception, error);
			else
				h.onPostLeaveSent(request);
			break;
		}
		case FETCH_TABLE: {
			RequestCallback h = (RequestCallback)handler;
			EntryTable resp = new EntryTable();
			if(error != null)
				h.onChildPlacesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onChildPlacesError(request, RequestError.ParseFailed, null);
			else
				h.onDataLoaded(request, resp);
			break;
		}
		case SEND_EMPTY_REQUEST: {
			CategoryCallback h = (CategoryCallback)handler;
			FrameList resp = new FrameList();
			if(error != null)
				h.onCategoriesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onCategoriesError(request, RequestError.ParseFailed, null);
			else
				h.onCategoriesLoaded(request, resp);
			break;
		}
		case SUGGEST_CATEGORY: {
			GroupLoadCallback h = (GroupLoadCallback)handler;
			if(error != null)
				h.onSuggestCategoryError(request, RequestError.Exception, error);
			else
				h.onCategorySuggested(request);
			break;
		}
		case SUGGEST_GROUP: {
			GroupUpdateCallback h = (GroupUpdateCallback)handler;
			if(error != null)
				h.onUpdateFailed(request, RequestError.Exception, error);
			else
				h.onReady(request);
			break;
		}
		case REQUEST_PLACE: {
			ItemsCallback h = (ItemsCallback)handler;
			VersionedRecord resp = new VersionedRecord();
			if(error != null)
				h.onInfoError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onInfoError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case REQUEST_GROUP: {
			GroupCallback h = (GroupCallback)handler;
			NamedEntry resp = new NamedEntry();
			if(error != null)
				h.onToastError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onToastError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case SEND_COMMAND_WITH_CODE: {
			MarkerCallback h = (MarkerCallback)handler;
			MarkerTable resp = new MarkerTable();
			if(error != null)
				h.onLoadError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onLoadError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case REQUEST_LIST: {
			ListCallback h = (ListCallback)handler;
			GroupList resp = new GroupList();
			if(error != null)
				h.onListError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onListError(request, RequestError.ParseFailed, null);
			else
				h.onListResult(request, resp);
			break;
		}
		}
	}

	public Request sendKeepAlive(ConnectionHandler conn, Request reuseRequest, ReplyListener handler){
		return new FrameBody(KEEP_ALIVE).send(updater, conn, reuseRequest, handler, null);
	}

	public Request requestUpdate(ConnectionHandler conn, Request reuseRequest, DownloadListener handler){
		Request r = new FrameBody(UPDATE).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDownloadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestSession(long appId, ConnectionHandler conn, Request reuseRequest, OnEditListener handler){
		Request r = new FrameBody(REQUEST_SESSION).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onSessionLost(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestAppList(ConnectionHandler conn, Request reuseRequest, AppListCallback handler){
		Request r = new FrameBody(REQUEST_APP_LIST).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onAppListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestDetails(long appId, ConnectionHandler conn, Request reuseRequest, OnAppLoadListener handler){
		Request r = new FrameBody(REQUEST_DETAILS).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDetailsError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request visitApp(long appId, ConnectionHandler conn, Request reuseRequest, OnDetailsListener handler){
		Request r = new FrameBody(VISIT_APP).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onVisitError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request followApp(long appId, ConnectionHandler conn, Request reuseRequest, OnDeleteListener handler){
		Request r = new FrameBody(FOLLOW_APP).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onFollowError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request unfollowApp(long appId, ConnectionHandler conn, Request reuseRequest, OnConfigureListener handler){
		Request r = new FrameBody(UNFOLLOW_APP).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onUnfollowError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request saveTrack(long appId, TrackInfo info, ConnectionHandler conn, Request reuseRequest, ErrorListener2 handler){
		Request r = new FrameBody(SAVE_TRACK).putLong(appId).putRecord(info.toBytes()).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRequestFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createApp(String name, ConnectionHandler conn, Request reuseRequest, OnAppCreateListener handler){
		Request r = new FrameBody(CREATE_APP).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onAppFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request renameApp(long appId, String name, ConnectionHandler conn, Request reuseRequest, DetailCallback handler){
		Request r = new FrameBody(RENAME_APP).putLong(appId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRenameError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request deleteApp(long appId, ConnectionHandler conn, Request reuseRequest, DeleteCallback handler){
		Request r = new FrameBody(DELETE_APP).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestExploreItems(long appId, ConnectionHandler conn, Request reuseRequest, DataCallback handler){
		Request r = new FrameBody(REQUEST_EXPLORE_ITEMS).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onLoadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request saveExploreItem(long appId, int exploreId, int placeId, int groupId, ConnectionHandler conn, Request reuseRequest, ExploreSaveCallback handler){
		Request r = new FrameBody(SAVE_EXPLORE_ITEM).putLong(appId).putInt(exploreId).putInt(placeId).putInt(groupId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRegisterError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request uploadImage(long appId, String name, byte[] data, ConnectionHandler conn, Request reuseRequest, UploadCallback handler){
		Request r = new FrameBody(UPLOAD_IMAGE).putLong(appId).putString(name).putBytes(data).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onImageUploadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request deleteImage(long appId, ConnectionHandler conn, Request reuseRequest, ProgressCallback handler){
		Request r = new FrameBody(DELETE_IMAGE).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onImageDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestPages(long appId, ConnectionHandler conn, Request reuseRequest, ResultListener handler){
		Request r = new FrameBody(LIST_PAGES).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPagesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createPage(long appId, String name, int userTypeId, ConnectionHandler conn, Request reuseRequest, ProgressListener handler){
		Request r = new FrameBody(CREATE_PAGE).putLong(appId).putString(name).putInt(userTypeId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request renamePage(long appId, int pageId, String name, ConnectionHandler conn, Request reuseRequest, CompleteListener handler){
		Request r = new FrameBody(RENAME_PAGE).putLong(appId).putInt(pageId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRenameFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request delete(long appId, int pageId, ConnectionHandler conn, Request reuseRequest, TaskListener handler){
		Request r = new FrameBody(DELETE_PAGE).putLong(appId).putInt(pageId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request setHomePage(long appId, int pageId, int chatId, int channelId, boolean forGuests, boolean forMembers, int userType, boolean forUserType, ConnectionHandler conn, Request reuseRequest, ErrorListener2 handler){
		Request r = new FrameBody(SET_HOME_PAGE).putLong(appId).putInt(pageId).putInt(chatId).putInt(channelId).putBool(forGuests).putBool(forMembers).putInt(userType).putBool(forUserType).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRequestFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request fetchPage(long appId, int pageId, ConnectionHandler conn, Request reuseRequest, WidgetListener handler){
		Request r = new FrameBody(FETCH_PAGE).putLong(appId).putInt(pageId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageLoadFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request fetchElement(long appId, int elementId, ConnectionHandler conn, Request reuseRequest, PageDataListener handler){
		Request r = new FrameBody(FETCH_ELEMENT).putLong(appId).putInt(elementId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onElementError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendIndexRequest(long appId, int pageId, int chatId, int channelId, ConnectionHandler conn, Request reuseRequest, IndexCallback handler){
		Request r = new FrameBody(SEND_INDEX_REQUEST).putLong(appId).putInt(pageId).putInt(chatId).putInt(channelId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onIndexLoadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendInterfaceRequest(long appId, ConnectionHandler conn, Request reuseRequest, InterfaceCallback handler){
		Request r = new FrameBody(SEND_INTERFACE_REQUEST).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onInterfacesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendPageInput(long appId, int pageId, int tableId, ConnectionHandler conn, Request reuseRequest, PageTablesCallback handler){
		Request r = new FrameBody(SEND_PAGE_INPUT).putLong(appId).putInt(pageId).putInt(tableId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageTablesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendRemoveTable(long appId, int pageId, int tableId, ConnectionHandler conn, Request reuseRequest, PageTablesCallback handler){
		Request r = new FrameBody(SEND_REMOVE_TABLE).putLong(appId).putInt(pageId).putInt(tableId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageTablesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createTable(long appId, String name, ConnectionHandler conn, Request reuseRequest, TableCreateCallback handler){
		Request r = new FrameBody(CREATE_TABLE).putLong(appId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTableCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendContentUpdate(long appId, int pageId, int contentId, ConnectionHandler conn, Request reuseRequest, ContentCallback handler){
		Request r = new FrameBody(SEND_CONTENT_UPDATE).putLong(appId).putInt(pageId).putInt(contentId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onContentError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendContentSave(long appId, int pageId, Binding content, int index, ConnectionHandler conn, Request reuseRequest, SeekCallback handler){
		Request r = new FrameBody(SEND_CONTENT_SAVE_NEW).putLong(appId).putInt(pageId).putRecord(content.toBytes()).putInt(index).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onContentCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendContentSave(long appId, int pageId, int contentId, Binding content, ConnectionHandler conn, Request reuseRequest, ModeCallback handler){
		Request r = new FrameBody(SEND_CONTENT_SAVE).putLong(appId).putInt(pageId).putInt(contentId).putRecord(content.toBytes()).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onContentSaveError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request deleteContent(long appId, int pageId, int contentId, ConnectionHandler conn, Request reuseRequest, ErrorListener handler){
		Request r = new FrameBody(DELETE_CONTENT).putLong(appId).putInt(pageId).putInt(contentId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onContentDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request uploadFile(long appId, String name, byte[] data, ConnectionHandler conn, Request reuseRequest, BlobCallback handler){
		Request r = new FrameBody(UPLOAD_FILE).putLong(appId).putString(name).putBytes(data).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onUploadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestBlock(long appId, byte[] key, ConnectionHandler conn, Request reuseRequest, CartCallback handler){
		Request r = new FrameBody(REQUEST_BLOCK).putLong(appId).putBytes(key).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRequestFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request fetchFileForResult(long appId, byte[] key, ConnectionHandler conn, Request reuseRequest, ResultCallback handler){
		Request r = new FrameBody(FETCH_FILE_FOR_RESULT).putLong(appId).putBytes(key).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTaskDone(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request fetchFileForError(long appId, byte[] key, ConnectionHandler conn, Request reuseRequest, ErrorCallback handler){
		Request r = new FrameBody(FETCH_FILE_FOR_ERROR).putLong(appId).putBytes(key).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTaskCancelled(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestWidgetProducts(long appId, int pageId, int contentId, int offset, int count, ConnectionHandler conn, Request reuseRequest, ProductLoadCallback2 handler){
		Request r = new FrameBody(REQUEST_WIDGET_PRODUCTS).putLong(appId).putInt(pageId).putInt(contentId).putInt(offset).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onLoadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestRows(long appId, int pageId, int contentId, EmptyChunk[] params, ConnectionHandler conn, Request reuseRequest, PageListener handler){
		FrameBody b = new FrameBody(REQUEST_ROWS).putLong(appId).putInt(pageId).putInt(contentId).putShort(params.length);
		for(EmptyChunk item : params)
			b.putRecord(item.toBytes());
		Request r = b.send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRequestError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendTypeListRequest(long appId, ConnectionHandler conn, Request reuseRequest, ViewListener handler){
		Request r = new FrameBody(SEND_TYPE_LIST_REQUEST).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTypeListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCategoryLoadRequest(long appId, int categoryId, ConnectionHandler conn, Request reuseRequest, TypeLoadListener handler){
		Request r = new FrameBody(SEND_CATEGORY_LOAD_REQUEST).putLong(appId).putInt(categoryId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTypeLoadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCategoryRequest(long appId, int categoryId, ConnectionHandler conn, Request reuseRequest, ProductLoadListener handler){
		Request r = new FrameBody(SEND_CATEGORY_REQUEST).putLong(appId).putInt(categoryId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onProductListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createProduct(long appId, int typeId, String title, ConnectionHandler conn, Request reuseRequest, CategoryProductListener handler){
		Request r = new FrameBody(CREATE_PRODUCT).putLong(appId).putInt(typeId).putString(title).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onProductAddError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createProductType(long appId, String name, int parentId, ConnectionHandler conn, Request reuseRequest, ProductTypeCallback handler){
		Request r = new FrameBody(CREATE_PRODUCT_TYPE).putLong(appId).putString(name).putInt(parentId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onProductTypeError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestProduct(long appId, int typeId, int productId, ConnectionHandler conn, Request reuseRequest, ProductLoadCallback handler){
		Request r = new FrameBody(REQUEST_PRODUCT).putLong(appId).putInt(typeId).putInt(productId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRequestError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestProductStatus(long appId, int productId, int flags, ConnectionHandler conn, Request reuseRequest, ImageCallback handler){
		Request r = new FrameBody(REQUEST_PRODUCT_STATUS).putLong(appId).putInt(productId).putInt(flags).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTaskProgress(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestPause(long appId, int productId, int flags, ConnectionHandler conn, Request reuseRequest, PauseCallback handler){
		Request r = new FrameBody(REQUEST_PAUSE).putLong(appId).putInt(productId).putInt(flags).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onTaskResult(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request uploadImage(long appId, int productId, String name, byte[] data, ConnectionHandler conn, Request reuseRequest, RefreshCallback handler){
		Request r = new FrameBody(UPLOAD_PRODUCT_IMAGE).putLong(appId).putInt(productId).putString(name).putBytes(data).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onProductImageUploadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendNamedRecord(long appId, int productId, String name, String price, ConnectionHandler conn, Request reuseRequest, DialogCallback handler){
		Request r = new FrameBody(SEND_NAMED_RECORD).putLong(appId).putInt(productId).putString(name).putString(price).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onProductSaveError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestAddToCart(long appId, int typeId, int productId, int subId, int count, ConnectionHandler conn, Request reuseRequest, AddToCartCallback handler){
		Request r = new FrameBody(REQUEST_ADD_TO_CART).putLong(appId).putInt(typeId).putInt(productId).putInt(subId).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCartRequestError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestCartContent(long appId, ConnectionHandler conn, Request reuseRequest, CartContentCallback handler){
		Request r = new FrameBody(REQUEST_CART_CONTENT).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCartRequestFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request loadChats(long appId, ConnectionHandler conn, Request reuseRequest, ChatListener handler){
		Request r = new FrameBody(LOAD_CHATS).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createChat(long appId, String name, ConnectionHandler conn, Request reuseRequest, ChatRefreshListener handler){
		Request r = new FrameBody(CREATE_CHAT).putLong(appId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request delete(long appId, int chatId, ConnectionHandler conn, Request reuseRequest, ChatSessionListener handler){
		Request r = new FrameBody(DELETE_CHAT).putLong(appId).putInt(chatId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request loadChannels(long appId, ConnectionHandler conn, Request reuseRequest, ChannelRefreshListener handler){
		Request r = new FrameBody(LOAD_CHANNELS).putLong(appId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createChannel(long appId, String name, ConnectionHandler conn, Request reuseRequest, ChannelListener handler){
		Request r = new FrameBody(CREATE_CHANNEL).putLong(appId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request deleteChannel(long appId, int channelId, ConnectionHandler conn, Request reuseRequest, SessionListener handler){
		Request r = new FrameBody(DELETE_CHANNEL).putLong(appId).putInt(channelId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDeleteError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCreateChannel(String name, ConnectionHandler conn, Request reuseRequest, ChannelCreateListener handler){
		Request r = new FrameBody(SEND_CREATE_CHANNEL).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCreateFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCreateChannel(long appId, String name, ConnectionHandler conn, Request reuseRequest, ChannelErrorListener handler){
		Request r = new FrameBody(SEND_CREATE_CHANNEL_IN_APP).putLong(appId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onChannelAddError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request createGroup(String name, ConnectionHandler conn, Request reuseRequest, ListCallback2 handler){
		Request r = new FrameBody(CREATE_GROUP).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onGroupFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestChannelContent(long appId, int channelId, int chatId, int userId, int offset, int count, ConnectionHandler conn, Request reuseRequest, ChannelsListener handler){
		Request r = new FrameBody(REQUEST_CHANNEL_CONTENT).putLong(appId).putInt(channelId).putInt(chatId).putInt(userId).putInt(offset).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onRefreshDone(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendChannelInfo(long appId, int channelId, ConnectionHandler conn, Request reuseRequest, ChannelInfoListener handler){
		Request r = new FrameBody(SEND_CHANNEL_INFO).putLong(appId).putInt(channelId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onChannelError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendChatInfo(long appId, int chatId, ConnectionHandler conn, Request reuseRequest, ChatInfoListener handler){
		Request r = new FrameBody(SEND_CHAT_INFO).putLong(appId).putInt(chatId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onChatInfoError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendSequenceRequest(long appId, int sequence, ConnectionHandler conn, Request reuseRequest, WidgetListener handler){
		Request r = new FrameBody(SEND_SEQUENCE_REQUEST).putLong(appId).putInt(sequence).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPageLoadFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendUserInfo(long appId, int userId, ConnectionHandler conn, Request reuseRequest, UserInfoListener handler){
		Request r = new FrameBody(SEND_USER_INFO).putLong(appId).putInt(userId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onUserInfoError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendMessageListRequest(long appId, int channelId, int chatId, int userId, int offset, int count, ConnectionHandler conn, Request reuseRequest, EventListener handler){
		Request r = new FrameBody(SEND_MESSAGE_LIST_REQUEST).putLong(appId).putInt(channelId).putInt(chatId).putInt(userId).putInt(offset).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPostListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendImageUpload(long appId, String name, byte[] data, ConnectionHandler conn, Request reuseRequest, UploadListener handler){
		Request r = new FrameBody(SEND_IMAGE_UPLOAD).putLong(appId).putString(name).putBytes(data).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onUploadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendChatMessage(long appId, int chatId, String text, Binding[] bindings, ConnectionHandler conn, Request reuseRequest, ChatRefreshListener handler){
		FrameBody b = new FrameBody(SEND_CHAT_MESSAGE).putLong(appId).putInt(chatId).putString(text).putShort(bindings.length);
		for(Binding item : bindings)
			b.putRecord(item.toBytes());
		Request r = b.send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCreateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendLeaveChat(long appId, int chatId, ConnectionHandler conn, Request reuseRequest, LeaveListener handler){
		Request r = new FrameBody(SEND_LEAVE_CHAT).putLong(appId).putInt(chatId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onLeaveError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendChatRequest(long appId, int chatId, ConnectionHandler conn, Request reuseRequest, UserErrorListener handler){
		Request r = new FrameBody(SEND_CHAT_REQUEST).putLong(appId).putInt(chatId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onMembershipError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendPostVisit(long appId, int postId, int flags, ConnectionHandler conn, Request reuseRequest, PostVisitCallback handler){
		Request r = new FrameBody(SEND_POST_VISIT).putLong(appId).putInt(postId).putInt(flags).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPostVisitFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendPostLeave(long appId, int postId, int flags, ConnectionHandler conn, Request reuseRequest, PostLeaveCallback handler){
		Request r = new FrameBody(SEND_POST_LEAVE).putLong(appId).putInt(postId).putInt(flags).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onPostLeaveFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request fetchTable(int parentId, ConnectionHandler conn, Request reuseRequest, RequestCallback handler){
		Request r = new FrameBody(FETCH_TABLE).putInt(parentId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onChildPlacesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendEmptyRequest(ConnectionHandler conn, Request reuseRequest, CategoryCallback handler){
		Request r = new FrameBody(SEND_EMPTY_REQUEST).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onCategoriesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request suggestCategory(int exploreId, String name, ConnectionHandler conn, Request reuseRequest, GroupLoadCallback handler){
		Request r = new FrameBody(SUGGEST_CATEGORY).putInt(exploreId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onSuggestCategoryError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request suggestGroup(long appId, int categoryId, String name, ConnectionHandler conn, Request reuseRequest, GroupUpdateCallback handler){
		Request r = new FrameBody(SUGGEST_GROUP).putLong(appId).putInt(categoryId).putString(name).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onUpdateFailed(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestPlace(int placeId, ConnectionHandler conn, Request reuseRequest, ItemsCallback handler){
		Request r = new FrameBody(REQUEST_PLACE).putInt(placeId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onInfoError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestGroup(int groupId, ConnectionHandler conn, Request reuseRequest, GroupCallback handler){
		Request r = new FrameBody(REQUEST_GROUP).putInt(groupId).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onToastError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCommandWithCode(int placeId, int groupId, int offset, int count, ConnectionHandler conn, Request reuseRequest, MarkerCallback handler){
		Request r = new FrameBody(SEND_COMMAND_WITH_CODE).putInt(placeId).putInt(groupId).putInt(offset).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onLoadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestList(long appId, int offset, int count, ConnectionHandler conn, Request reuseRequest, ListCallback handler){
		Request r = new FrameBody(REQUEST_LIST).putLong(appId).putInt(offset).putInt(count).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onListError(r, RequestError.NoConnection, null);
		}
		return r;
	}
}
